/*
 * Shares one bitmap through LiveData with every observer of this instance.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.viewModel

import android.graphics.Bitmap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BitmapViewModel : ViewModel() {
    val bitmap = MutableLiveData<Bitmap>()
}
