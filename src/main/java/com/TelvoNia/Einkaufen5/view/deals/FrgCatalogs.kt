package com.TelvoNia.Einkaufen5.view.deals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FrgCatalogsBinding

/** The catalogs list that ActCatalogs hosts. */
class FrgCatalogs : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrgCatalogsBinding.inflate(inflater, container, false).root

    companion object {
        fun newInstance(args: Bundle?): FrgCatalogs = FrgCatalogs().apply { arguments = args }
    }
}
