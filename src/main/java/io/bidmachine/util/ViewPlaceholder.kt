package io.bidmachine.util

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * Records a view's slot in its parent, so that `restore` can put the view back there later. The
 * slot is the parent (held weakly), the layout params and the child index. `restore` always
 * forgets the saved slot afterwards.
 */
internal class ViewPlaceholder {

    private var parentRef: WeakReference<ViewGroup>? = null
    private var layoutParams: ViewGroup.LayoutParams? = null
    private var childIndex: Int = -1


    fun clear() {
        parentRef?.clear()
        parentRef = null
        layoutParams = null
        childIndex = -1
    }


    fun save(view: View) {
        // If the view has no `ViewGroup` parent, any earlier saved slot is kept unchanged.
        val parent = view.parent as? ViewGroup ?: return
        parentRef = WeakReference(parent)
        layoutParams = view.layoutParams
        childIndex = parent.indexOfChild(view)
    }


    fun restore(view: View) {
        // If the parent has been collected or nothing was saved, no insert happens.
        parentRef?.get()?.let { parent ->
            parent.insertView(view, childIndex, layoutParams)
        }
        clear()
    }

}
