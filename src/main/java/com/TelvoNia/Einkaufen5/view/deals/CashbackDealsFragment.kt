/*
 * Shows a vertically scrolling list of cashback deals. onCreateView inflates the binding.
 * onViewCreated then sets up a vertical layout manager and a CashbackDealsAdapter, asks the
 * adapter to load its deals, attaches it and records the screen with analytics when an instance
 * exists. The binding is held only between onCreateView and onDestroyView. newInstance passes the
 * caller's Bundle through as the fragment arguments.
 */
package com.TelvoNia.Einkaufen5.view.deals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CashbackDealsBinding
import com.TelvoNia.Einkaufen5.controller.deals.adapter.CashbackDealsAdapter
import com.TelvoNia.Einkaufen5.util.Analytics

class CashbackDealsFragment : Fragment() {

    // View Bindings
    private var _binding: CashbackDealsBinding? = null
    /**
     * Non-null access to _binding; it throws if read before onCreateView or after onDestroyView
     * has cleared it.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(args: Bundle): CashbackDealsFragment {
            return CashbackDealsFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CashbackDealsBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

        // Analytics
        val analytics = Analytics.getInstance()
        analytics?.trackScreen("CashbackDeals")
    }

    private fun setupRecyclerView() {
        // Init RecyclerView of deals previews
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = linearLayoutManager
        // false means the RecyclerView does not assume a fixed size and remeasures itself when the
        // adapter's contents change.
        binding.recyclerView.setHasFixedSize(false)

        // Linking data and RecyclerView
        val adapter = CashbackDealsAdapter(activity as AppCompatActivity)
        adapter.loadDeals()
        binding.recyclerView.adapter = adapter
    }
}
