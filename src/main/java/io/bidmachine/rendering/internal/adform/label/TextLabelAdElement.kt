/*
 * Shows a single line or block of ad text in one TextView that it creates once and hands out as
 * the element's view. bind copies the text and any style values the params provide, then reports
 * the element as bound. layoutElement then gives it a background: a supplied renderer does this,
 * otherwise a rounded drawable with an optional border is built here.
 */
package io.bidmachine.rendering.internal.adform.label

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import io.bidmachine.rendering.internal.adform.AdFormElement
import io.bidmachine.rendering.internal.adform.AdFormListener
import io.bidmachine.rendering.internal.detector.brokencreative.BrokenCreativeDetector
import io.bidmachine.rendering.internal.event.PlaybackEventListener
import io.bidmachine.rendering.internal.ElementRenderer
import io.bidmachine.rendering.MediaSourceLoader
import io.bidmachine.rendering.model.AdElementParams
import io.bidmachine.rendering.model.ModelUtils
import io.bidmachine.util.CloseUtils
import io.bidmachine.util.gradient.GradientDrawable2

internal class TextLabelAdElement(
	context: Context,
	assetsHolder: Any,
	repository: MediaSourceLoader,
	adElementParams: AdElementParams,
	adFormListener: AdFormListener,
	eventCallback: PlaybackEventListener,
	brokenCreativeDetector: BrokenCreativeDetector?
) : AdFormElement(context, assetsHolder, repository, adElementParams, adFormListener, eventCallback, brokenCreativeDetector) {

	private val textView = TextView(context)

	override fun createView() = textView

	override fun bind() {
		textView.text = textData().text()
		params().textColor()?.let { textView.setTextColor(it) }
		// Size is read as dp, and a zero or negative size keeps the view's default, as does a
		// non-positive maxLines below.
		params().textSize()?.let { if (it > 0f) textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it) }
		params().fontStyle()?.let { textView.typeface = Typeface.create(Typeface.DEFAULT, it.typefaceStyle()) }
		params().maxLines()?.let { if (it > 0) textView.maxLines = it }
		// The value is extra spacing added to each line, with the multiplier left at 1.
		params().lineSpacing(context())?.let { textView.setLineSpacing(it.toFloat(), 1f) }
		// Horizontal alignment comes from the params, text is always vertically centered
		textView.gravity = params().textAlignment().gravity() or Gravity.CENTER_VERTICAL
		// The shadow uses a 1dp blur and a 1dp offset down and to the right.
		params().shadowColor()?.let {
			val offset = CloseUtils.dpToPx(context(), 1f).toFloat()
			val radius = CloseUtils.dpToPx(context(), 1f).toFloat()
			textView.setShadowLayer(radius, offset, offset, it)
		}

		textView.includeFontPadding = false

		// This is called only after every property is applied.
		eventCallback().onElementBound(this)
	}

	override fun layoutElement(view: View, renderer: ElementRenderer?) {
		val backgroundColor = ModelUtils.backgroundColor(params(), context())
		val padding = params().padding(context())

		// With a renderer, the corner radius and stroke below are not applied here.
		if (renderer != null) {
			renderer.applyBackground(assetsHolder(), textView, backgroundColor, padding)
		} else {
			val gradientDrawable = GradientDrawable2().apply {
				this.applyCornerRadius(ModelUtils.cornerRadius(params()))
				this.applyFillColor(backgroundColor)
			}
			if (padding != null) {
				gradientDrawable.applyStroke(padding.width(), padding.color())
				// The text is inset by the border width, with 2dp moved from top to bottom: if the
				// width is 10px and 2dp is 4px, the top is 6px and the bottom is 14px.
				textView.setPadding(
					padding.width(),
					padding.width() - CloseUtils.dpToPx(context(), 2f),
					padding.width(),
					padding.width() + CloseUtils.dpToPx(context(), 2f)
				)
			}
			textView.background = gradientDrawable
		}
	}

	companion object
}
