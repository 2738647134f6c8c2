/*
 * Feeds a full-screen pager of catalog pages, where each item is either a zoomable page image or a
 * button leading to the previous catalog, chosen by the page's isPreviousCatalogPage flag. Binding
 * a page builds its webp URL, installs a shimmer placeholder and arc progress drawable, loads the
 * image with Fresco and prefetches the next one or three pages. Once the image's on-screen bounds
 * are known, tappable link icons are laid over it after a short delay, and each icon opens its
 * link's URL and records a click-out. Zoom changes hide or show those icons and report to the
 * listener, while recycling strips icons and listeners from the holder.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaImage
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaPage
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.util.UtilOfferistaTracker
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.shimmer.ShimmerConfig
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.shimmer.ShimmerDrawable
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.zoomable.LevelArcDrawable
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view.zoomable.ZoomableTapListener
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import com.TelvoNia.Einkaufen5.util.ConnectivityChecker
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.UtilWebviewActivity
import com.TelvoNia.Einkaufen5.util.view.DimensionConverter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.binding.OfferistaOverlayExternalLinkBinding
import app.binding.OfferistaPreviousCatalogViewBinding
import app.binding.OfferistaZoomableCatalogViewBinding

import listeners.OfferistaFullscreenListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Page data comes from offer, which setCatalogContent can swap; context serves resources,
 * animations and starting the link activity, while activity serves inflation and theming.
 */
class OfferistaCatalogFullscreenAdapter(
    var offer: DsOfferistaOffer?,
    private val context: Context,
    val activity: Activity,
    private val coordinates: Coordinates,
    val locationStrategy: LocationStrategy,
    private val fromSearch: Boolean = false,
    private val listener: OfferistaFullscreenListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Inflater for page items; the previous-catalog item uses a separately themed inflater
     * instead.
     */
    private val layoutInflater = LayoutInflater.from(activity)

    // Animations
    private val pulsateAnimation: Animation by lazy {
        // Loaded once on first use and then shared by the pulsating circle of every link icon.
        AnimationUtils.loadAnimation(context, R.anim.offerista_pulsate)
    }
    private val fadeInAnimation: Animation by lazy {
        // One Animation instance, loaded on first use, is started on every new link icon.
        AnimationUtils.loadAnimation(context, R.anim.anim_offerista_fade_in)
    }
    /**
     * Last scale factor reported by any page's scale listener; setOverlayVisibility reads it, so
     * it reflects whichever page reported a scale most recently.
     */
    private var currentScale = 1f

    /**
     * The adapter position doubles as the item id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Zero when the offer, its page result or its page list is null, so an empty adapter shows
     * nothing.
     */
    override fun getItemCount(): Int {
        return offer?.dsOfferistaPageResult?.pages?.size ?: 0
    }

    /**
     * RecyclerView asks only for positions below getItemCount, so the non-null assertions hold
     * while pages is non-null; a page flagged as previous-catalog gets the button layout, every
     * other page the zoomable layout.
     */
    override fun getItemViewType(position: Int): Int {
        return if (!offer!!.dsOfferistaPageResult!!.pages!![position].isPreviousCatalogPage) {
            VIEW_TYPE_PAGE
        } else if (offer!!.dsOfferistaPageResult!!.pages!![position].isPreviousCatalogPage) {
            VIEW_TYPE_PREVIOUS_PAGE
        } else {
            VIEW_TYPE_PAGE // Default case
        }
    }

    /**
     * For a page, the image request and controller are set first, then prefetching starts, then
     * loadPageImage installs the controller whose listener places link icons, and finally the
     * scale listener is attached.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PageViewHolder -> {
                val page = offer?.dsOfferistaPageResult?.pages?.get(position)
                // buildImageUrl is also used by loadPageImage and preloadImages, so all three use
                // the same URL and a prefetched bitmap can be found in the memory cache.
                val imageUrl = buildImageUrl(page?.dsOfferistaImage)
                // Installs a fresh placeholder and progress hierarchy on every bind, and the
                // edge-intercept listener only on this holder's first bind.
                setupZoomableImage(holder)
                // Progressive rendering lets a progressive image show in rising quality as its
                // bytes arrive.
                holder.imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .setProgressiveRenderingEnabled(true)
                    .build()

                // setOldController passes the holder's current controller so Fresco can reuse it
                // rather than build a new one from scratch.
                val controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(holder.imageRequest)
                    .setOldController(holder.binding.zoomableDraweeView.controller)
                    .build() as PipelineDraweeController

                holder.binding.zoomableDraweeView.controller = controller

                // Preload images asynchronously
                val imagesToPreload = if (shouldPreloadExtraImages()) 3 else 1
                // On a fast connection the next three pages are prefetched, otherwise only the
                // next one.
                preloadImages(position, imagesToPreload)

                // This replaces the controller set above with one built from the same URL plus a
                // listener that adds link icons.
                loadPageImage(page, holder)
                // Registered again on every bind, since onViewRecycled clears the scale listener.
                setScaleListener(holder)
            }

            is PreviousPageViewHolder -> {
                // Re-enables the button that its click handler disabled, since the holder may be
                // reused.
                holder.binding.btnPrevious.isEnabled = true
            }
        }
    }

    /**
     * Only VIEW_TYPE_PREVIOUS_PAGE gets the themed button layout; any other type, including
     * VIEW_TYPE_PAGE, gets the zoomable page layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PREVIOUS_PAGE -> {
                // Inflate the layout every time onCreateViewHolder is called, but don't bind it immediately
                val themeResId = ThemeHelper.getThemeResId(activity)
                // Wrapping the activity with the app's current theme lets theme attributes such as
                // the card background resolve against that theme.
                val themedInflater = LayoutInflater.from(ContextThemeWrapper(activity, themeResId))
                val binding = OfferistaPreviousCatalogViewBinding.inflate(themedInflater, parent, false)
                // Set the background of the cardView based on the theme
                binding.cardView.setCardBackgroundColor(
                    ThemeAttributeResolver.resolveColorAttribute(
                        binding.cardView.context,
                        R.attr.listerCardViewLoadingBackground
                    )
                )
                // Create and return the viewHolder
                PreviousPageViewHolder(binding, activity, fromSearch, listener)
            }

            else -> {
                // attachToParent is false because RecyclerView adds the item view itself.
                val binding = OfferistaZoomableCatalogViewBinding.inflate(layoutInflater, parent, false)
                PageViewHolder(binding)
            }
        }
    }

    /**
     * Undoes what binding added so a reused holder starts bare: link icons, running animations,
     * the image controller and both view listeners.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is PageViewHolder) {
            /* Remove any overlays attached to the holder's rootLayout */
            for (i in holder.binding.rootLayout.childCount - 1 downTo 0) {
                // Walking from the last child down keeps indices valid while children are removed.
                val child = holder.binding.rootLayout.getChildAt(i)
                // Link icons are recognised only by the tag string set in addLinkIcons.
                if (child.tag == "overlay") {
                    child.setOnClickListener(null) // Clear the listener
                    holder.binding.rootLayout.removeView(child) // Remove the overlay view
                }
            }

            /* Clear any animations from the remaining child views */
            for (i in 0 until holder.binding.rootLayout.childCount) {
                val child = holder.binding.rootLayout.getChildAt(i)
                // Stops any pulse or fade still running on the children that remain.
                child.clearAnimation()
            }

            /* Clear the controller and the listeners */
            holder.binding.zoomableDraweeView.controller = null
            // With the controller detached just above, these listeners are cleared so no callback
            // reaches a holder that is about to show another page.
            holder.binding.zoomableDraweeView.setOnImageLoadedListener(null)
            holder.binding.zoomableDraweeView.setOnScaleChangeListener(null)
        }
    }

    /**
     * Lets the host show or hide all link icons on a holder, except while the scale is above 1,
     * when they stay as the scale listener left them.
     */
    fun setOverlayVisibility(visibility: Int, holder: PageViewHolder) {
        if (currentScale > 1f) return // Do not change visibility if already zoomed in
        for (i in holder.binding.rootLayout.childCount - 1 downTo 0) {
            val child = holder.binding.rootLayout.getChildAt(i)
            if (child.tag == "overlay") {
                child.visibility = visibility
            }
        }
    }

    /**
     * Prefetches into the bitmap cache that loadPageImage later checks. Example: with 6 pages,
     * position 4 and three to preload, page 5 is prefetched and the loop stops at 6; the last page
     * prefetches nothing.
     */
    private fun preloadImages(position: Int, imagesToPreload: Int = 3) {
        if (position < itemCount - 1) {
            val imagePipeline = Fresco.getImagePipeline()
            for (i in 1..imagesToPreload) {
                val nextPosition = position + i
                if (nextPosition < itemCount) {
                    val nextImageUrl = buildImageUrl(offer?.dsOfferistaPageResult?.pages?.get(nextPosition)?.dsOfferistaImage)
                    val imageRequest = ImageRequest.fromUri(nextImageUrl)
                    imagePipeline.prefetchToBitmapCache(imageRequest, context)
                } else {
                    break
                }
            }
        }
    }

    /**
     * Each icon fades out and is only then detached; the removal is posted to the root layout so
     * it runs after the animation-end callback rather than inside it.
     */
    private fun removeOverlays(holder: PageViewHolder) {
        for (i in holder.binding.rootLayout.childCount - 1 downTo 0) {
            val child = holder.binding.rootLayout.getChildAt(i)
            if (child.tag == "overlay") {
                // A new animation per icon, because each listener must remove its own child.
                val fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_offerista_fade_out)
                fadeOutAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        // No action needed at the start of the animation
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        // Remove the overlay after fade-out completes
                        holder.binding.rootLayout.post {
                            holder.binding.rootLayout.removeView(child)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                        // No action needed for repeat since this is a one-time fade-out
                    }
                })
                child.startAnimation(fadeOutAnimation)
            }
        }
    }

    private fun setOverlaysVisibility(holder: PageViewHolder, visibility: Int) {
        for (i in holder.binding.rootLayout.childCount - 1 downTo 0) {
            val child = holder.binding.rootLayout.getChildAt(i)
            if (child.tag == "overlay") {
                // A LayoutTransition on the holder's root animates the visibility change;
                // setAnimateParentHierarchy(false) keeps that animation from spreading to ancestor
                // layouts.
                val viewGroup = holder.binding.root as ViewGroup
                val layoutTransition = LayoutTransition()
                layoutTransition.setAnimateParentHierarchy(false)
                viewGroup.layoutTransition = layoutTransition

                child.visibility = visibility
            }
        }
    }

    companion object {
        /**
         * Values returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val VIEW_TYPE_PAGE = 0
        private const val VIEW_TYPE_PREVIOUS_PAGE = 1
    }

    /**
     * Any scale above 1 hides the icons and reports GONE, exactly 1 shows them and reports
     * VISIBLE, and a scale below 1 changes nothing; currentScale is updated first so
     * setOverlayVisibility sees the new value.
     */
    private fun setScaleListener(holder: PageViewHolder) {
        holder.binding.zoomableDraweeView.setOnScaleChangeListener { scaleFactor ->
            currentScale = scaleFactor
            if (scaleFactor > 1f) {
                setOverlaysVisibility(holder, View.GONE)
                listener.onOverlayVisibilityChanged(View.GONE)
            } else if (scaleFactor == 1f) {
                // When scale is back to 1.0, show the overlays again
                setOverlaysVisibility(holder, View.VISIBLE)
                listener.onOverlayVisibilityChanged(View.VISIBLE)
            }
        }
    }

    private fun setupZoomableImage(holder: PageViewHolder) {
        val shimmerDrawable = createShimmerDrawable()

        val hierarchy = GenericDraweeHierarchyBuilder.newInstance(context.resources)
            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            .setPlaceholderImage(shimmerDrawable)
            .setProgressBarImage(LevelArcDrawable(context))
            .build()

        // After the hierarchy, touch interception while zoomed starts off on every bind; the
        // pre-draw listener below then updates it before each frame.
        holder.binding.zoomableDraweeView.hierarchy = hierarchy

        // Handle scaling and scrolling conflicts
        holder.binding.zoomableDraweeView.setAllowTouchInterceptionWhileZoomed(false)
        holder.binding.zoomableDraweeView.setIsLongpressEnabled(false)

        holder.binding.zoomableDraweeView.setTapListener(ZoomableTapListener(holder.binding.zoomableDraweeView))

        // Enable parent intercept only when zoomed in and at the left or right edge. The listener
        // reads only this holder, so it is added once per holder.
        if (holder.preDrawListenerAdded) return
        holder.preDrawListenerAdded = true
        // Runs before every draw of this view. Example: view width 1000, scale 2, image bounds
        // width 1000: at translationX -1000 the image's right side is at 1000, within 1050, so
        // swipes pass to the pager; at -500 the right side is at 1500 and -500 is below -50, so
        // the view keeps the touches.
        holder.binding.zoomableDraweeView.viewTreeObserver.addOnPreDrawListener {
            val zoomableController = holder.binding.zoomableDraweeView.zoomableController
            val scale = zoomableController.scaleFactor

            // Get the current transformation matrix
            val matrix = zoomableController.transform
            val values = FloatArray(9)
            matrix.getValues(values)

            // Extract translationX
            val translationX = values[Matrix.MTRANS_X]

            // Get the image bounds
            val imageBounds = zoomableController.imageBounds

            // Check if translationX is at its edges
            val isAtRightEdge = translationX + imageBounds.width() * scale <= holder.binding.zoomableDraweeView.width * 1.05f
            // The 5 percent slack counts the image as at an edge when it is within a twentieth of
            // the view width of that edge.
            val isAtLeftEdge = translationX >= -holder.binding.zoomableDraweeView.width * 0.05f

            // If zoomed in and at either the left or right edge, allow parent to intercept touches
            if (scale > 1f && (isAtRightEdge || isAtLeftEdge)) {
                // Allow the parent to intercept touch events
                holder.binding.zoomableDraweeView.setAllowTouchInterceptionWhileZoomed(true)
            } else {
                // Don't intercept touches when not at an edge
                holder.binding.zoomableDraweeView.setAllowTouchInterceptionWhileZoomed(false)
            }
            true // Return true to indicate the pre-draw pass should proceed
        }
    }

    private fun addLinkIcons(page: DsOfferistaPage?, holder: PageViewHolder, actualImageWidth: Int, actualImageHeight: Int) {
        // Remove overlays with fade-out animation
        removeOverlays(holder)

        // Cancels a pending delayed add, so a quick second image-set on this holder does not
        // stack two sets of icons. The job is kept per holder, so a bind on another page does not
        // cancel this page's pending add.
        holder.linkIconsJob?.cancel()
        // Launched on the main dispatcher, so the view reads and additions below run on the UI
        // thread once the delay ends.
        holder.linkIconsJob = CoroutineScope(Dispatchers.Main).launch {
            // Wait for 300 milliseconds before adding the new ones
            delay(300)
            try {
                if (page?.dsOfferistaLinks == null) return@launch
                // Read after the delay, from the root layout's size at that moment.
                val rootViewWidth = holder.binding.rootLayout.width
                val rootViewHeight = holder.binding.rootLayout.height

                // Offsets centre the image in the root layout, matching FIT_CENTER scaling.
                // Example: root 1080 by 1920 and image 1080 by 1500 give offsetX 0 and offsetY
                // 210.
                val offsetX: Int = (rootViewWidth - actualImageWidth) / 2
                val offsetY: Int = (rootViewHeight - actualImageHeight) / 2

                val links = page.dsOfferistaLinks!!
                for (link in links) {
                    // A link with a missing left, width, top or height is skipped. Links after it
                    // still get their icons.
                    val relativeX = link.left ?: continue
                    val linkWidth = link.width ?: continue
                    val relativeY = link.top ?: continue
                    val linkHeight = link.height ?: continue

                    // Link fields are scaled by the image size as fractions, and the icon aims at
                    // the link's centre. On that 1080 by 1500 image, left 0.5 and width 0.2 give
                    // 540 + 108 = 648; top 0.1 and height 0.2 give 150 + 150 = 300.
                    val absoluteX =
                        (relativeX * actualImageWidth) + (linkWidth * actualImageWidth / 2)
                    val absoluteY =
                        (relativeY * actualImageHeight) + (linkHeight * actualImageHeight / 2)

                    val iconWidth = DimensionConverter.dpToPx(64, context)
                    val iconHeight = DimensionConverter.dpToPx(64, context)

                    val layoutParams = FrameLayout.LayoutParams(
                        iconWidth,
                        iconHeight
                    ).apply {
                        // Subtracting half the icon size centres the icon on the link; with a
                        // 192-pixel icon the example gives left 648 + 0 - 96 = 552 and top 300 +
                        // 210 - 96 = 414.
                        leftMargin = (absoluteX + (offsetX - iconWidth / 2)).toInt()
                        topMargin = (absoluteY + (offsetY - iconHeight / 2)).toInt()
                    }

                    val binding = inflateOverlay(holder)

                    binding.apply {
                        // This tag is what onViewRecycled, removeOverlays and both visibility
                        // methods look for.
                        this.tag = "overlay"
                        this.layoutParams = layoutParams
                        holder.binding.rootLayout.addView(this)

                        // Apply fade-in animation
                        startAnimation(fadeInAnimation)

                        findViewById<ImageView>(R.id.iv_pulsating_circle).startAnimation(
                            pulsateAnimation
                        )
                        // A tap on a link without a URL does nothing; otherwise the URL opens in
                        // UtilWebviewActivity and a click-out with the page number and the
                        // location strategy's name is tracked.
                        setOnClickListener {
                            page.dsOfferistaLinks
                            link.url?.let {
                                val intent = Intent(this@OfferistaCatalogFullscreenAdapter.context, UtilWebviewActivity::class.java)
                                intent.putExtra("extra.url", it)
                                this@OfferistaCatalogFullscreenAdapter.context.startActivity(intent)

                                UtilOfferistaTracker.trackPageClickout(
                                    offer,
                                    coordinates,
                                    locationStrategy.name,
                                    page.number,
                                    it,
                                    this@OfferistaCatalogFullscreenAdapter.context
                                )
                            }
                        }
                    }
                }
            } catch (ex: Exception) {
                // Any exception while placing icons is reported to Crashlytics and printed, and
                // icons already added stay in place.
                FirebaseCrashlytics.getInstance().recordException(ex)
                ex.printStackTrace()
            }
        }
    }

    /**
     * Two routes lead to addLinkIcons: the listener's final-image callback, and a posted check
     * that catches a bitmap already in the memory cache. If both fire, addLinkIcons either cancels
     * the earlier pending add or fades its icons out, so one set remains.
     */
    private fun loadPageImage(page: DsOfferistaPage?, holder: PageViewHolder) {
        val controllerListener = object : BaseControllerListener<ImageInfo>() {
            // A failed load adds no icons.
            override fun onFailure(id: String?, throwable: Throwable?) {
            }

            override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                if (imageInfo != null) {
                    // Resetting the zoom first makes the bounds come out at scale 1, which the
                    // icon positions assume.
                    holder.binding.zoomableDraweeView.resetTransform()

                    // Get the actual image bounds
                    val imageBounds = RectF()
                    holder.binding.zoomableDraweeView.fillImageBounds(imageBounds)

                    val actualImageWidth = imageBounds.width().toInt()
                    val actualImageHeight = imageBounds.height().toInt()

                    // A zero width or height means the image has no bounds yet, so no icons are
                    // placed.
                    if (actualImageWidth > 0 && actualImageHeight > 0) {
                        addLinkIcons(page, holder, actualImageWidth, actualImageHeight)
                    }
                }
            }
        }

        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(buildImageUrl(page?.dsOfferistaImage))
            .setControllerListener(controllerListener)
            .setOldController(holder.binding.zoomableDraweeView.controller)
            .build()

        holder.binding.zoomableDraweeView.controller = controller

        // Posted so the check runs after the view has handled the new controller and laid out.
        holder.binding.zoomableDraweeView.post {
            if (Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(buildImageUrl(page?.dsOfferistaImage)))) {
                holder.binding.zoomableDraweeView.resetTransform()

                // Get the actual image bounds
                val imageBounds = RectF()
                holder.binding.zoomableDraweeView.fillImageBounds(imageBounds)
                val actualImageWidth = imageBounds.width().toInt()
                val actualImageHeight = imageBounds.height().toInt()

                // Only add icons if we have valid dimensions
                if (actualImageWidth > 0 && actualImageHeight > 0) {
                    addLinkIcons(page, holder, actualImageWidth, actualImageHeight)
                }
            }
        }
    }

    private fun buildImageUrl(image: DsOfferistaImage?): String {
        val imageUrl = image?.url
        val imageId = image?.id
        val imageWidth = image?.width
        val imageHeight = image?.height

        return (
                """
        https://
        $imageUrl
        /
        $imageId
        _
        $imageWidth
        x
        $imageHeight
        .webp
        """.trimIndent().replace("\n", ""))
    }

    /**
     * Inflated against the root layout for its layout params but not attached; addLinkIcons adds
     * it itself.
     */
    private fun inflateOverlay(holder: PageViewHolder): FrameLayout {
        return OfferistaOverlayExternalLinkBinding.inflate(
            LayoutInflater.from(context),
            holder.binding.rootLayout,
            false
        ).root
    }

    /**
     * Per-holder state: the last image request, whether the edge-intercept pre-draw listener is
     * already installed, and the pending icon-adding job.
     */
    class PageViewHolder(val binding: OfferistaZoomableCatalogViewBinding) : RecyclerView.ViewHolder(binding.root) {
        var imageRequest: ImageRequest? = null
        var preDrawListenerAdded = false
        var linkIconsJob: Job? = null
    }

    // ViewHolder for previous catalog button
    class PreviousPageViewHolder(
        val binding: OfferistaPreviousCatalogViewBinding,
        activity: Activity,
        fromSearch: Boolean,
        listener: OfferistaFullscreenListener
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Label and click handler are set once, when the holder is created; the click disables the
         * button so repeated taps do not call onPreviousCatalogClicked again until the next bind
         * re-enables it.
         */
        init {
            if (fromSearch) {
                binding.btnPrevious.text = activity.getString(R.string.previous_offer)
            }

            binding.btnPrevious.setOnClickListener {
                binding.btnPrevious.isEnabled = false
                listener.onPreviousCatalogClicked()
            }
        }
    }

    /**
     * Shimmer placeholder with a 1500 ms sweep, full base alpha, 0.97 intensity and a 500 ms
     * repeat delay, started at once; a new drawable is built on each bind.
     */
    private fun createShimmerDrawable(): ShimmerDrawable {
        val shimmerConfig = ShimmerConfig.ShimmerConfigBuilder()
            .duration(1500L)
            .baseAlpha(1f)
            .intensity(0.97f)
            .repeatCount(0)
            .repeatDelay(500L)
            .autoStart(true)
            .build()

        return ShimmerDrawable().apply {
            setShimmer(shimmerConfig)
            startShimmer()
        }
    }

    /**
     * ConnectivityChecker decides; a fast connection raises the prefetch count from one to three.
     */
    private fun shouldPreloadExtraImages(): Boolean {
        return ConnectivityChecker.isFastConnection(context)
    }

    // Setter method to update the list of offer pages
    fun setCatalogContent(catalogContent: DsOfferistaOffer?) {
        // Only replaces the offer; the adapter is not notified here, so the caller must notify it
        // for the pager to show the new pages.
        offer = catalogContent
    }
}
