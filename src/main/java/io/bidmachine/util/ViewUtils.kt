/*
 * Extension helpers for Android views, canvases, paints and text layouts: padding and visibility
 * changes, attaching and detaching views with errors swallowed, guarded pre-draw listeners,
 * waiting for layout, and walks up the view hierarchy. awaitLayout and runWhenLaidOut use the same
 * readiness test: laid out, with no layout pending. addViewSafely detaches through
 * removeFromParent, and getWindow goes through getActivity, which starts from findContentView.
 */
package io.bidmachine.util

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.text.Layout
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowInsets
import androidx.annotation.AnyThread
import androidx.annotation.RequiresApi
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

fun Paint.measureTextWidth(text: CharSequence): Float =
    measureText(text, 0, text.length)

/**
 * Adds to the current padding rather than replacing it: a left padding of 8 plus leftPx 4 gives
 * 12.
 */
fun View.addPadding(leftPx: Int, topPx: Int, rightPx: Int, bottomPx: Int) {
    setPadding(
        paddingLeft + leftPx, paddingTop + topPx,
        paddingRight + rightPx, paddingBottom + bottomPx,
    )
}

/**
 * True only for alpha exactly 0; visibility is not checked.
 */
val View.isTransparent: Boolean get() = alpha == 0f

/**
 * restoreToCount with the saved count undoes every save made inside block, even if block throws.
 */
inline fun Canvas.withSavedCanvas(block: Canvas.() -> Unit) =
    with(save()) {
        try {
            block()
        } finally {
            restoreToCount(this)
        }
    }

/**
 * Removes this view from its parent ViewGroup if it has one.
 * Safe to call even if the view has no parent or if the parent is not a ViewGroup.
 */
fun View.removeFromParent() =
    (parent as? ViewGroup)?.removeView(this)

/**
 * Adds a ViewTreeObserver.OnPreDrawListener to this view's ViewTreeObserver safely.
 * This method verifies that the ViewTreeObserver is alive before adding the listener.
 *
 * @param onPreDrawListener The listener to be added.
 */
fun View.addViewPreDrawListener(onPreDrawListener: ViewTreeObserver.OnPreDrawListener) {
    viewTreeObserver?.addTreePreDrawListener(onPreDrawListener)
}

/**
 * Adds a ViewTreeObserver.OnPreDrawListener to this ViewTreeObserver safely.
 * This method verifies that the ViewTreeObserver is alive before adding the listener.
 *
 * @param onPreDrawListener The listener to be added.
 */
fun ViewTreeObserver.addTreePreDrawListener(onPreDrawListener: ViewTreeObserver.OnPreDrawListener) {
    // A dead observer throws IllegalStateException, so the listener is dropped instead.
    if (isAlive) {
        addOnPreDrawListener(onPreDrawListener)
    }
}

/**
 * Removes a ViewTreeObserver.OnPreDrawListener from this view's ViewTreeObserver safely.
 * This method verifies that the ViewTreeObserver is alive before removing the listener.
 *
 * @param onPreDrawListener The listener to be removed.
 */
fun View.removeViewPreDrawListener(onPreDrawListener: ViewTreeObserver.OnPreDrawListener) {
    viewTreeObserver?.removeTreePreDrawListener(onPreDrawListener)
}

/**
 * Removes a ViewTreeObserver.OnPreDrawListener from this ViewTreeObserver safely.
 * This method verifies that the ViewTreeObserver is alive before removing the listener.
 *
 * @param onPreDrawListener The listener to be removed.
 */
fun ViewTreeObserver.removeTreePreDrawListener(onPreDrawListener: ViewTreeObserver.OnPreDrawListener) {
    if (isAlive) {
        removeOnPreDrawListener(onPreDrawListener)
    }
}

/**
 * Sets the background color of the view safely, ignoring errors.
 *
 * @param color The background color to set, or null to do nothing.
 */
fun View?.setBackgroundColorSafe(color: Int?) {
    if (this == null || color == null) return
    // Any exception from setBackgroundColor is swallowed.
    runCatching {
        setBackgroundColor(color)
    }
}

val View.isGone: Boolean
    get() = visibility == View.GONE

fun ViewGroup.addViewSafely(
    view: View,
    index: Int = -1,
    layoutParams: ViewGroup.LayoutParams? = null
): Boolean {
    // Returns false if anything throws, and by then the view may already be detached from its
    // former parent.
    return runCatching {
        // addView throws for a child that still has a parent, so detaching first lets a view move
        // between containers; an index of -1 appends it at the end.
        view.removeFromParent()
        if (layoutParams != null) {
            addView(view, index, layoutParams)
        } else {
            addView(view, index)
        }
    }.isSuccess
}

fun ViewGroup.replaceChildView(
    view: View,
    layoutParams: ViewGroup.LayoutParams? = null
) {
    // A failure while clearing is ignored, and the view is still added.
    runCatching {
        removeAllViews()
    }
    addViewSafely(
        view = view,
        index = -1,
        layoutParams = layoutParams
    )
}

/**
 * Suspends the coroutine until the view has been laid out.
 * Recommended to run on Main thread to access View properties safely.
 */
suspend fun View.awaitLayout(): View = suspendCancellableCoroutine { cont ->
    if (isLaidOut && !isLayoutRequested) {
        // Already laid out with no pass pending, so resume at once without a listener.
        cont.resume(this)
        return@suspendCancellableCoroutine
    }

    // Unregisters itself before resuming, so later layout passes cannot resume the continuation
    // twice.
    val listener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            removeOnLayoutChangeListener(this)
            cont.resume(v)
        }
    }

    // Cancellation unregisters the listener, so nothing stays attached to the view.
    cont.invokeOnCancellation {
        removeOnLayoutChangeListener(listener)
    }

    // Registered before requestLayout so the pass it triggers is not missed.
    addOnLayoutChangeListener(listener)

    // If a request is already pending, that pass fires the listener anyway.
    if (!isLaidOut && !isLayoutRequested) {
        requestLayout()
    }
}

/**
 * Recursive walk through ViewGroup parents; the direct parent counts, and a parent that is null or
 * not a ViewGroup gives false.
 */
fun View.hasAncestor(parent: ViewGroup): Boolean {
    val viewParent = this.parent
    return when (viewParent) {
        parent -> true
        is ViewGroup -> viewParent.hasAncestor(parent)
        else -> false
    }
}

fun ViewGroup.isDirectChild(view: View): Boolean {
    return view.parent == this
}

/**
 * Callback form of awaitLayout: action runs once, but no layout is requested and the wait cannot
 * be cancelled.
 */
fun View.runWhenLaidOut(action: (View) -> Unit) {
    if (isLaidOut && !isLayoutRequested) {
        action(this)
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                action(v)
            }
        })
    }
}

/**
 * Requires API 30; the default type covers system bars plus display cutout.
 */
@RequiresApi(Build.VERSION_CODES.R)
fun View.setInsetsPadding(
    typeInsets: Int = (WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
) {
    // Replaces any earlier insets listener and sets padding absolutely, discarding the previous
    // padding; the insets are returned unconsumed so children still receive them.
    setOnApplyWindowInsetsListener { selfView, windowInsets ->
        val insets = windowInsets.getInsets(typeInsets)
        selfView.setPadding(
            insets.left,
            insets.top,
            insets.right,
            insets.bottom
        )
        windowInsets
    }
}

@AnyThread
fun View?.showOnMainThread() {
    // A null receiver is ignored; posting through ThreadUtils.runOnUiThread allows calls from any
    // thread.
    if (this == null) return
    ThreadUtils.runOnUiThread(object : SafeRunnable() {
        override fun onRun() {
            this@showOnMainThread.visibility = View.VISIBLE
        }
    })
}

@AnyThread
fun View?.hideOnMainThread() {
    // Sets GONE, so the view also gives up its layout space.
    if (this == null) return
    ThreadUtils.runOnUiThread(object : SafeRunnable() {
        override fun onRun() {
            this@hideOnMainThread.visibility = View.GONE
        }
    })
}

/**
 * Activity is tested before ContextWrapper because Activity extends it; other wrappers go to
 * findActivity.
 */
fun View.getActivity(): Activity? =
    findContentView()
        ?.context
        ?.let { context ->
            when (context) {
                is Activity -> context
                is ContextWrapper -> context.findActivity()
                else -> null
            }
        }

fun View.getWindow(): Window? =
    getActivity()?.window

val View.isContentView: Boolean
    get() = id == android.R.id.content

/**
 * Matches the exact class, so subclasses are not found; the receiver is tested first, only
 * ViewGroup children are searched depth-first, and any exception yields null.
 */
fun <T : View> ViewGroup.findChildOfType(viewClass: Class<T>): T? {
    try {
        if (javaClass == viewClass) {
            return this as T
        }

        for (i in 0 until childCount) {
            (getChildAt(i) as? ViewGroup)
                ?.findChildOfType(viewClass)
                ?.let { return it }
        }
    } catch (e: Exception) {
    }
    return null
}

/**
 * With no content view above, returns the topmost View ancestor, or null when the parent is not a
 * View, as for a detached view.
 */
fun View.findContentView(): View? {
    if (isContentView) {
        return this
    }

    var parent: ViewParent? = parent
    var lastView: View? = null

    while (parent is View) {
        lastView = parent
        if (lastView.isContentView) {
            return lastView
        }
        parent = lastView.parent
    }

    return lastView
}

val View.heightDp: Int get() = context.pxToDp(height)

val View.widthDp: Int get() = context.pxToDp(width)

/**
 * Window coordinates: a view at (10, 20) with size 100 by 50 gives Rect(10, 20, 110, 70).
 */
fun View.getBoundsInWindow(): Rect {
    val location = IntArray(2)
    getLocationInWindow(location)
    return Rect(
        location[0],
        location[1],
        location[0] + width,
        location[1] + height
    )
}

/**
 * Width of the widest line, or 0 when there are no lines.
 */
val Layout.maxLineWidth: Float
    get() {
        var maxLineWidth = 0f
        for (line in 0 until lineCount) {
            val currentLineWidth = getLineWidth(line)
            if (currentLineWidth > maxLineWidth) {
                maxLineWidth = currentLineWidth
            }
        }
        return maxLineWidth
    }

/**
 * Null when out of range; the text can keep trailing spaces or the line break.
 */
fun Layout.getLineText(line: Int): String? {
    if (line < 0 || line >= lineCount) return null
    return text
        .subSequence(
            getLineStart(line),
            getLineEnd(line)
        ).toString()
}

/**
 * Blank lines stay in the list as empty strings.
 */
val Layout.trimmedLines: List<String>
    get() {
        val lines = mutableListOf<String>()
        for (i in 0 until lineCount) {
            val lineText = getLineText(i)
            if (lineText != null) {
                lines.add(lineText.trim())
            }
        }
        return lines
    }
