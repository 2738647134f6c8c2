/*
 * A static facade that lets Java callers reach view extension functions, with a few small checks
 * done inline. Most methods hand their arguments straight to an extension of the same purpose. The
 * exceptions are `whenLaidOut`, which chooses between running an action now and waiting for
 * layout, and the visibility helpers, which work on `View` visibility constants.
 */
package io.bidmachine.util

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.annotation.RequiresApi

object ViewUtils {

    @JvmStatic
    fun addView(
        container: ViewGroup,
        view: View
    ) = addView(container, view, null)


    @JvmStatic
    fun addView(
        container: ViewGroup,
        view: View,
        layoutParams: ViewGroup.LayoutParams? = null
    ) = container.addViewSafely(view, layoutParams = layoutParams)


    /**
     * Like the two-argument `addView`, this gives Java callers a form without layout params.
     */
    @JvmStatic
    fun insertView(
        container: ViewGroup,
        view: View
    ) = insertView(container, view, null)


    @JvmStatic
    fun insertView(
        container: ViewGroup,
        view: View,
        layoutParams: ViewGroup.LayoutParams? = null
    ) = container.insertView(view, layoutParams = layoutParams)


    @JvmStatic
    fun isChildOf(
        child: View,
        parent: ViewGroup,
    ) = child.isChildOf(parent)


    @JvmStatic
    fun createMatchParentLayoutParams() = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )


    @JvmStatic
    fun whenLaidOut(view: View, action: View.() -> Unit) {
        // Both checks must hold before the action runs now. A view that is laid out but has a
        // layout request pending may still change its bounds. In that case, or before the first
        // layout, the action is handed to a layout-change listener instead.
        if (view.isLaidOut && !view.isLayoutRequested) {
            action(view)
            return
        }
        view.addOnLayoutChangeListener(ViewLayoutChangeListener(action))
    }


    @JvmStatic
    fun getParentView(view: View) = view.getParentView()


    @JvmStatic
    fun <T : View> findChildOfType(
        parent: ViewGroup,
        viewClass: Class<T>
    ) = parent.findChildOfType(viewClass)


    @JvmStatic
    fun generateViewId() = View.generateViewId()


    @JvmStatic
    fun getVisibleRect(view: View): Rect = view.getVisibleRect()


    @JvmStatic
    fun clearAnimation(view: View?) = view.clearAnimationSafely()


    @JvmStatic
    fun isViewAttached(view: View): Boolean = view.isViewAttached()


    /**
     * Both `INVISIBLE` and `GONE` give false.
     */
    @JvmStatic
    fun isVisible(visibility: Int): Boolean = visibility == View.VISIBLE


    @JvmStatic
    fun isVisibleOnScreen(view: View): Boolean = view.isVisibleOnScreen()


    @JvmStatic
    fun detachFromParent(view: View) = view.detachFromParent()


    @JvmStatic
    fun setBackgroundColor(view: View?, color: Int?) = view.setBackgroundColorSafely(color)


    /**
     * `WindowInsets.Type` exists only from API 30, which is why this method requires that API
     * level.
     */
    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.R)
    fun applyDefaultInsets(
        view: View
    ) = applyInsets(
        view,
        WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()
    )


    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.R)
    fun applyInsets(
        view: View,
        typeInsets: Int = WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()
    ) = view.applyInsets(typeInsets)


    @JvmStatic
    fun resetTranslation(view: View?) = view.resetTranslation()


    /**
     * For example, `View.GONE` maps to "GONE", and any value other than the three constants maps
     * to "unknown".
     */
    @JvmStatic
    fun visibilityToString(visibility: Int) = when (visibility) {
        View.VISIBLE -> "VISIBLE"
        View.INVISIBLE -> "INVISIBLE"
        View.GONE -> "GONE"
        else -> "unknown"
    }
}
