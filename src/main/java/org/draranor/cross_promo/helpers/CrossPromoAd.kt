/*
 * Builds one cross-promotion ad view. A caller inflates a layout with inflateAd, then passes the
 * view and a CrossPromoProduct to initViewAndPopulateAd, which binds views by id, fills the texts,
 * loads the icon and banners with Glide, wires click handlers and logs a display event. Banners
 * come from assets under data/<pkg_name>/<ratio>/: a random file is picked for each ratio, with a
 * fallback to the 16x9 folder, and every banner load also feeds one shared blurred background. A
 * click either opens the installed target app or hands the package to
 * Utils.openTargetAppInPlayStore, and logs an open or install event. The view fields, root,
 * layoutId and eventLogger are shared state, so inflateAd should run first for layoutId to be
 * logged, and the close buttons only act once a CloseAdListener is registered.
 */
package org.draranor.cross_promo.helpers

import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.bumptech.glide.request.RequestOptions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import java.io.File

import org.draranor.cross_promo.R
import org.draranor.cross_promo.eventlogging.CrossPromoEventLogger
import org.draranor.cross_promo.eventlogging.EventLogger
import org.draranor.cross_promo.model.CrossPromoProduct
import org.draranor.cross_promo.utilities.BlurTransformation

/**
 * crossPromoType is passed by name to every log call and as-is to the store call.
 */
class CrossPromoAd(
    private val crossPromoType: CrossPromoType
) {

    companion object {
        const val KEY_LAYOUT_ID = "KEY_LAYOUT_ID"
        const val KEY_CROSS_PROMO_PRODUCT = "KEY_CROSS_PROMO_PRODUCT"
        const val KEY_CAN_CLOSE = "KEY_CAN_CLOSE"
        const val KEY_CAN_SHOW_AD_ATTR = "KEY_CAN_SHOW_AD_ATTR"
        const val KEY_AD_TYPE = "KEY_AD_TYPE"
        const val KEY_IS_REWARDED = "KEY_IS_REWARDED"
        const val KEY_EXTRA_DATA = "KEY_EXTRA_DATA"
        const val KEY_CROSS_PROMO_TYPE = "KEY_CROSS_PROMO_TYPE"
    }


    /**
     * Called by both close controls, ibCancel and cvClose.
     */
    interface CloseAdListener {
        fun onCloseAd()
    }

    /**
     * All view references stay null until initView, and any may stay null if the layout lacks that
     * id, so every use goes through a safe call.
     */
    private var ibCancel: ImageButton? = null

    private var cvClose: CardView? = null

    private var ivBlurred: ImageView? = null

    private var ivBannerAspectRatio4x5: ImageView? = null

    private var ivBannerAspectRatio1x1: ImageView? = null

    private var ivBannerAspectRatio16x9: ImageView? = null

    private var ivBannerAspectRatio9x16: ImageView? = null

    private var ivIcon: ImageView? = null

    private var tvAppName: TextView? = null

    private var tvShortDes: TextView? = null

    private var tvLongDes: TextView? = null

    private var tvRating: TextView? = null

    private var tvDownloadCount: TextView? = null

    private var tvAdAttribute: TextView? = null

    private var ratingBar: RatingBar? = null

    private var closeAdListener: CloseAdListener? = null

    private var clCrossRootView: ConstraintLayout? = null

    private var tvReviews: TextView? = null

    private var btnInstall: Button? = null

    private var cvInstallBtn: CardView? = null

    private var clInstallBtn: ConstraintLayout? = null

    /**
     * Null until initViewAndPopulateAd, and every log method does nothing while it is null.
     */
    private var eventLogger: CrossPromoEventLogger? = null

    private var root: View? = null

    /**
     * Stays 0 unless inflateAd ran on this instance; it is sent with every logged event.
     */
    private var layoutId: Int = 0
    /**
     * Once set, further install clicks on this instance are not logged; open and display events
     * ignore it.
     */
    private var eventLogged = false

    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned view to
     * a container.
     */
    fun inflateAd(context: Context, layoutId: Int): View {
        this.layoutId = layoutId
        return LayoutInflater.from(context).inflate(layoutId, null, false)
    }

    // filePath (Uri string) -> .../cache/file.webp
    private fun getCacheBannerFilePath(
        context: Context,
        ivBanner: ImageView?,
        product: CrossPromoProduct
    ): String? {
        // Matches the view by reference against the four banner fields. If ivBanner is null and
        // some field is also null, the 4x5 branch matches first.
        var filePath: String? = null
        if (ivBanner == this.ivBannerAspectRatio4x5) {
            filePath = getPathForAspectRatio(context, product.banner4x5)
        } else if (ivBanner == this.ivBannerAspectRatio1x1) {
            filePath = getPathForAspectRatio(context, product.banner1x1)
        } else if (ivBanner == this.ivBannerAspectRatio16x9) {
            filePath = getPathForAspectRatio(context, product.banner16x9)
        } else if (ivBanner == this.ivBannerAspectRatio9x16) {
            filePath = getPathForAspectRatio(context, product.banner9x16)
        }

        // Fallback: all ImageViews fallback to 16x9 if the requested aspect ratio isn't available
        // But skip fallback if we are ALREADY checking the 16x9 banner
        if (filePath.isNullOrEmpty() && ivBanner != ivBannerAspectRatio16x9) {
            filePath = getPathForAspectRatio(context, product.banner16x9)
        }

        return filePath
    }

    /**
     * Only the last path segment is used, so "data/com.x/4x5/a.webp" is looked up as
     * cacheDir/a.webp. A cached copy wins, otherwise an asset URI is built for "data/" paths, and
     * anything else (for example a remote URL not yet cached) gives null.
     */
    private fun getPathForAspectRatio(context: Context, bannerPath: String?): String? {

        if (bannerPath.isNullOrEmpty())
            return null

        val fileRoot = context.cacheDir
        val fileName = bannerPath.substringAfterLast("/")

        val bannerFile = File(fileRoot, fileName)
        if (bannerFile.exists()) {
            return Uri.fromFile(bannerFile).toString()
        }

        if(bannerPath.startsWith("data/")){
            return "file:///android_asset/$bannerPath"
        }

        return null
    }

    // filePath (Uri string) -> file:///android_asset/data/packaename/file.webp"
    private fun getLocalBannerPath(
        context: Context,
        ivBanner: ImageView?,
        product: CrossPromoProduct
    ): String? {
        var bannerPath: String? = null
        // Requesting "4x5" tries "data/com.x/4x5" and then "data/com.x/16x9", while "16x9" is
        // tried once. The sequence is lazy, so the 16x9 folder is listed only if the first folder
        // gave nothing.
        try {
            val fileRoot = "data/${product.pkg_name}/"
            // A view that is not one of the four fields maps to "16x9". getPath screens out a null
            // view, so null keys from missing fields never match here.
            val suffix = mapOf(
                ivBannerAspectRatio4x5 to "4x5",
                ivBannerAspectRatio1x1 to "1x1",
                ivBannerAspectRatio16x9 to "16x9",
                ivBannerAspectRatio9x16 to "9x16"
            )[ivBanner] ?: "16x9"

            // Tries the requested ratio first, then the 16x9 folder
            bannerPath = generateSequence(suffix) { if (it != "16x9") "16x9" else null }
                .map { aspect ->
                    "$fileRoot$aspect"
                }.mapNotNull { folder ->
                    getRandomFilePathFromFolder(context, folder)
                }.firstOrNull()
        } catch (e: Exception) {
            // Any failure leaves bannerPath null, so that slot shows no banner.
            e.printStackTrace()
        }
        return bannerPath
    }

    /**
     * Banners are resolved only from bundled assets here, not from the cache directory.
     */
    private fun getPath(
        context: Context,
        ivBanner: ImageView?,
        product: CrossPromoProduct
    ): String? {
         if (ivBanner == null) return null
        return getLocalBannerPath(context, ivBanner, product)
    }

    // Picks a random file from the given assets folder
    private fun getRandomFilePathFromFolder(context: Context, path: String): String? {
        // An empty listing gives null, which lets the caller move on to the fallback folder. The
        // random pick means each populate can show a different banner from the same folder.
        return try {
            context.assets.list(path)
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    "file:///android_asset/$path/${it.random()}"
                }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The install button, its card and its container all report "install_button"; the root
     * container reports "root_view" for taps that no child view handles.
     */
    private fun initListener(context: Context, product: CrossPromoProduct) {

        ibCancel?.setOnClickListener {
            closeAdListener?.onCloseAd()
        }

        cvClose?.setOnClickListener {
            closeAdListener?.onCloseAd()
        }

        btnInstall?.setOnClickListener {
            onAdClicked(context, product, "install_button")
        }

        clInstallBtn?.setOnClickListener {
            onAdClicked(context, product, "install_button")
        }

        cvInstallBtn?.setOnClickListener {
            onAdClicked(context, product, "install_button")
        }

        clCrossRootView?.setOnClickListener {
            onAdClicked(context, product, "root_view")
        }
    }

    /**
     * findViewById returns null for missing ids, so a layout may omit any of these views.
     */
    private fun initView(view: View) {
        this.root = view

        ibCancel = view.findViewById(R.id.ibCancel)
        ivIcon = view.findViewById(R.id.ivIcon)
        ivBlurred = view.findViewById(R.id.ivBlurred)
        ivBannerAspectRatio4x5 = view.findViewById(R.id.ivBannerAspectRatio4x5)
        ivBannerAspectRatio1x1 = view.findViewById(R.id.ivBannerAspectRatio1x1)
        ivBannerAspectRatio16x9 = view.findViewById(R.id.ivBannerAspectRatio16x9)
        ivBannerAspectRatio9x16 = view.findViewById(R.id.ivBannerAspectRatio9x16)
        tvAppName = view.findViewById(R.id.tvAppName)
        tvShortDes = view.findViewById(R.id.tvShortDes)
        tvLongDes = view.findViewById(R.id.tvLongDes)
        tvRating = view.findViewById(R.id.tvRating)
        tvDownloadCount = view.findViewById(R.id.tvDownloadCount)
        ratingBar = view.findViewById(R.id.ratingBar)
        cvClose = view.findViewById(R.id.cvClose)
        tvAdAttribute = view.findViewById(R.id.tvAdAttribute)
        clCrossRootView = view.findViewById(R.id.clCrossRootView)
        tvReviews = view.findViewById(R.id.tvReviews)
        clInstallBtn = view.findViewById(R.id.clInstallBtn)
        cvInstallBtn = view.findViewById(R.id.cvInstallBtn)
        btnInstall = view.findViewById(R.id.btnInstall)

        // Throws if the layout has no tvAppName. Setting the view selected lets a marquee
        // ellipsize, if the layout sets one, start scrolling.
        root!!.findViewById<TextView>(R.id.tvAppName)!!.isSelected = true
    }

    /**
     * A new EventLogger is created on each call. The view's own context drives loading, lifecycle
     * checks and strings.
     */
    fun initViewAndPopulateAd(
        view: View,
        product: CrossPromoProduct,
        canClose: Boolean = true,
        cansShowAdAttr: Boolean = true
    ) {
        this.eventLogger = EventLogger()
        initView(view)
        populateProduct(view.context, product, canClose, cansShowAdAttr)
    }

    private fun loadAndPopulateIcon(
        context: Context,
        product: CrossPromoProduct,
    ) {
        var iconPath: String? = product.icon
        if (product.icon?.startsWith("data/") == true) {
            iconPath = "file:///android_asset/$iconPath"
        }
        if (iconPath.isNullOrEmpty()) {
            iconPath = "file:///android_asset/data/${product.pkg_name}/icon.webp"
        }
        // Skips loading into an Activity that is finishing or destroyed. unwrap throws if the
        // context is not backed by an Activity.
        if (unwrap(context).isFinishing || unwrap(context).isDestroyed || iconPath.isNullOrEmpty()) return

        ivIcon?.run {
            // Clips drawing to the view's outline, such as a rounded background. DATA caches the
            // source bytes rather than the resized result.
            clipToOutline = true
            Glide.with(this).load(iconPath)
                .centerCrop()
                .placeholder(R.drawable.ic_android_default_24)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(this)
        }
    }

    private fun loadAndPopulateImage(
        context: Context,
        product: CrossPromoProduct,
    ) {
        // All four slots write into the same ivBlurred. Glide replaces the earlier request on that
        // view, so the last slot with a banner, in this order, sets the blurred background.
        loadAndPopulateImage(
            this.ivBannerAspectRatio4x5,
            context,
            product
        )
        loadAndPopulateImage(
            this.ivBannerAspectRatio1x1,
            context,
            product
        )
        loadAndPopulateImage(
            this.ivBannerAspectRatio16x9,
            context,
            product
        )
        loadAndPopulateImage(
            this.ivBannerAspectRatio9x16,
            context,
            product
        )
    }

    private fun populateProduct(
        context: Context,
        product: CrossPromoProduct,
        canClose: Boolean = true,
        cansShowAdAttr: Boolean = true
    ) {
        this.loadAndPopulateIcon(context, product)
        this.loadAndPopulateImage(context, product)
        this.tvAppName?.text = product.name
        this.tvShortDes?.text = product.short_des
        this.tvShortDes?.isSelected = true
        this.tvLongDes?.text = product.long_des
        this.tvLongDes?.isSelected = true
        // The numeric rating drives the bar, and its raw toString is shown as text.
        this.ratingBar?.rating = product.rating.toFloat()
        this.tvRating?.text = product.rating.toString()
        // Puts the review count into the R.string.reviews format string.
        this.tvReviews?.text = context.getString(R.string.reviews, product.reviews)
        this.tvDownloadCount?.text = product.total_downloads
        this.initListener(context, product)
        // GONE removes the views from layout instead of just hiding them.
        this.tvAdAttribute?.visibility = if (cansShowAdAttr) View.VISIBLE else View.GONE
        if (canClose) {
            this.cvClose?.visibility = View.VISIBLE
            this.ibCancel?.visibility = View.VISIBLE
        } else {
            this.cvClose?.visibility = View.GONE
            this.ibCancel?.visibility = View.GONE
        }
        // Logged on every populate; eventLogged does not apply here.
        logDisplayEvent(product.pkg_name)
    }

    private fun logDisplayEvent(packageName: String) {
        // Skipped if populate has not set the logger or the root view is missing.
        eventLogger?.let {
            root?.apply {
                Utils.logDisplayEvent(
                    context,
                    it,
                    crossPromoType.name,
                    layoutId,
                    packageName
                )
            }
        }
    }

    fun onDestroy() {}

    /**
     * Holds a single listener, replaced on each call and kept until unregisterOnCloseListener.
     */
    fun registerOnCloseListener(closeAdListener: CloseAdListener) {
        this.closeAdListener = closeAdListener
    }

    fun unregisterOnCloseListener() {
        this.closeAdListener = null
    }

    /**
     * Walks the ContextWrapper chain down to an Activity. The cast throws if the chain ends at a
     * non-Activity base such as the application context.
     */
    private fun unwrap(context: Context): Activity {
        var ctx = context
        while (ctx !is Activity && ctx is ContextWrapper) {
            ctx = ctx.baseContext
        }
        return ctx as Activity
    }

    private fun loadAndPopulateImage(
        ivBanner: ImageView?,
        context: Context,
        product: CrossPromoProduct,
    ) {
        // Stops when the slot's view is missing or no asset banner exists for either ratio.
        val bannerFilePath = getPath(context, ivBanner, product) ?: return
        if (unwrap(context).isFinishing || unwrap(context).isDestroyed || bannerFilePath.isNullOrEmpty()) return

        try {
            ivBanner?.run {
                // Every slot uses the 16x9 placeholder drawable. Exceptions are swallowed so that
                // a failure in one slot does not stop the other slots or the blurred load.
                Glide.with(this.context).load(bannerFilePath)
                    .centerCrop()
                    .placeholder(R.drawable.banner_16_9)
                    .into(this)
            }
        } catch (e: Exception) {
        }

        try {
            ivBlurred?.run {
                // Loads the same banner again into the shared background through
                // BlurTransformation.
                Glide.with(this.context).load(bannerFilePath)
                    .apply(
                        RequestOptions().transform(
                            BlurTransformation(this.context, 25)
                        )
                    )
                    .into(this)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Does nothing if initView never set root.
     */
    private fun takeUserToThePlayStore(product: CrossPromoProduct) {
        root?.apply {
            Utils.openTargetAppInPlayStore(
                this.context,
                product.pkg_name,
                crossPromoType
            )
        }
    }

    private fun onAdClicked(
        context: Context,
        product: CrossPromoProduct,
        clickArea: String
    ) {
        // With the package installed, a tap opens the app and logs an open event; otherwise it
        // goes to the store and logs an install event, at most once.
        if (Utils.isPackageInstalled(
                product.pkg_name,
                context.packageManager
            )
        ) {
            openTargetApp(product)
            logOpenEvent(product, clickArea)
        } else {
            takeUserToThePlayStore(product)
            logInstallEvent(product, clickArea)
        }
    }

    private fun openTargetApp(product: CrossPromoProduct) {
        root?.apply {
            Utils.openTargetApp(this.context, product.pkg_name)
        }
    }

    private fun logInstallEvent(
        product: CrossPromoProduct,
        clickArea: String
    ) {
        // The flag is set only when both the logger and root exist, just before the call, so
        // repeated install taps send one event.
        if (eventLogged) return

        eventLogger?.let {
            root?.let { viewRoot ->
                eventLogged = true
                Utils.logInstallEvent(
                    viewRoot.context,
                    it,
                    crossPromoType.name,
                    layoutId,
                    product,
                    clickArea
                )
            }
        }
    }

    private fun logOpenEvent(
        product: CrossPromoProduct,
        clickArea: String
    ) {
        // Unlike install events, every tap that opens the app is logged.
        eventLogger?.let {
            root?.let { viewRoot ->
                Utils.logOpenEvent(
                    viewRoot.context,
                    it,
                    crossPromoType.name,
                    layoutId,
                    product,
                    clickArea
                )
            }
        }
    }
}
