/*
 * Shows four fixed tips, each by inflating a ViewStub into a tip layout and adjusting it for
 * static display. addTip sets the text, makes it scroll and pins its bottom to the parent with a
 * 16 dp margin. It also hides the tip's button and lets the layout shrink to its content.
 */
package com.TelvoNia.Einkaufen5.view.settings

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import app.binding.FrgTipsBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.view.DimensionConverter

class FrgTips : Fragment() {
    /**
     * Null outside the view lifecycle; getBinding() throws then.
     */
    private var binding: FrgTipsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrgTipsBinding.inflate(
            inflater,
            container,
            false
        )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each stub id is used once, since an inflated ViewStub is replaced in the hierarchy and a
        // second lookup by its id finds nothing.
        addTip(R.string.tip_cross_off_item, R.id.frg_tips_view_stub_tip_1)
        addTip(R.string.tip_shopping_list_item_sort_order, R.id.frg_tips_view_stub_tip_2)
        addTip(R.string.tip_long_click_category_header, R.id.frg_tips_view_stub_tip_3)
        addTip(R.string.tip_long_click_group_header, R.id.frg_tips_view_stub_tip_4)

        AnalyticsTracker.getInstance()
            ?.trackScreen("Tips")
    }

    private fun addTip(hintTextResource: Int, viewId: Int) {
        // Inflate Tip
        val vsTip = getBinding().root.findViewById<ViewStub>(viewId)
        // The cast needs the stub's layout root to be a LinearLayout, otherwise it throws
        // ClassCastException.
        val llTip = vsTip.inflate() as LinearLayout

        // Find views and adjust layout

        val tipView: TextView = llTip.findViewById(R.id.view_tip_tv)
        val layout = llTip.findViewById<View>(R.id.view_tip_constraint_layout) as ConstraintLayout

        tipView.setText(hintTextResource)
        // Scroll in tip view
        tipView.movementMethod = ScrollingMovementMethod()

        // Attach TextView bottom to parent bottom
        val constraintSet = ConstraintSet()
        // Cloning keeps the existing constraints, so only the bottom connection and margin change.
        constraintSet.clone(layout)
        constraintSet.connect(R.id.view_tip_tv, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        // Margin
        if (context != null) constraintSet.setMargin(
            R.id.view_tip_tv,
            ConstraintSet.BOTTOM,
            DimensionConverter.dpToPx(16, requireContext())
        )
        // The changes take effect only when the set is applied to the layout.
        constraintSet.applyTo(layout)

        // Hide tip button
        llTip.findViewById<View>(R.id.view_tip_btn).visibility = View.GONE

        // Adapt min height
        layout.setMinHeight(0)
    }

    /**
     * Throws if called before onCreateView or after onDestroyView.
     */
    private fun getBinding(): FrgTipsBinding {
        return binding!!
    }
}
