/*
 * Shared helpers for unit conversion, asset and temp-file access, network and install checks,
 * analytics logging, and opening the promoted app or its store page. The three log methods build a
 * Bundle with Keys names and prefix its values by ad type through getLogPrefix. Each then sends it
 * to the caller's logger under one event name. openTargetAppInPlayStore also calls
 * CrossPromoManager.clearCrossProducts, so the next product load checks install state again.
 */
package org.draranor.cross_promo.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.core.os.bundleOf
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import org.draranor.cross_promo.R
import org.draranor.cross_promo.eventlogging.CrossPromoEventLogger
import org.draranor.cross_promo.model.CrossPromoProduct

object Utils {

    /**
     * Multiplies by the system display density and truncates. At density 2.75, 16 dp gives 44 px,
     * and 10 dp gives 27.5, cut to 27.
     */
    fun dpToPixel(dp: Int): Int =
        (dp * Resources.getSystem().displayMetrics.density).toInt()

    /**
     * @return a relevant input stream from asset
     */
    private fun getInputStream(context: Context, filePath: String): InputStream {
        return context.assets.open(filePath)
    }

    /**
     * @return layout name in string
     */

    private fun getLayoutName(context: Context, layoutID: Int): String {
        return context.resources.getResourceEntryName(layoutID)
    }

    fun createUniqueTempFile( cacheDir : File ): File
    {
        // createTempFile adds a random part after the prefix, so concurrent downloads in
        // CrossPromoManager.cacheImage get separate files.
        return File.createTempFile("temp", null, cacheDir)
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        // With no active network the capabilities are null, which gives false. Only Wi-Fi,
        // cellular and Ethernet transports count as available.
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false ||
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ?: false
    }


    /**
     * Any package name the PackageManager cannot resolve is reported as not installed.
     */
    fun isPackageInstalled(
        packageName: String,
        packageManager: PackageManager
    ): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * this method returns a relevant bitmap based on a give file path
     */

    fun loadBitmapFormAsset(context: Context, filePath: String): Bitmap? {

        // Returns null when the asset cannot be opened or its data cannot be decoded as a bitmap.
        var bitmap: Bitmap? = null
        try {
            val inputStream = getInputStream(context, filePath)
            bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Lines are joined without separators, the same as CrossPromoManager's cache reader, and JSON
     * needs no line breaks to parse. A missing asset gives null.
     */
    fun loadStringFromAsset(context: Context, filePath: String): String?
    {
        try {
            val inputStream = getInputStream(context, filePath)
            val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
            val stringBuilder = StringBuilder()
            var line: String?

            while (reader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }

            reader.close()
            return stringBuilder.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null;
    }

    private fun getLogPrefix(adType: String): String {
        var prefix = ""
        // adType must be a constant name such as CROSS_BANNER_AD. valueOf throws
        // IllegalArgumentException for any other text, including the lowercase strings passed to
        // the enum constructor.
        when (CrossPromoType.valueOf(adType)) {
            CrossPromoType.CROSS_BANNER_AD -> prefix = "banner_"
            CrossPromoType.CROSS_NATIVE_AD -> prefix = "native_"
            CrossPromoType.CROSS_INTERSTITIAL_AD -> prefix = "interstitial_"
            CrossPromoType.CROSS_REWARDED_AD -> prefix = "rewarded_"
        }
        return prefix
    }

    fun logDisplayEvent(
        context: Context,
        eventLogger: CrossPromoEventLogger?,
        adType: String,
        bannerLayout: Int,
        packageName: String
    ) {
        // Unlike the install and open loggers, this one accepts a null logger and then does
        // nothing.
        if (eventLogger == null) return

        val params = bundleOf(Keys.DISPLAYED to adType)
        // With adType CROSS_BANNER_AD and package com.example.app, the product value is
        // banner_com.example.app. getResourceEntryName throws Resources.NotFoundException for an
        // unknown layout id.
        params.putString(Keys.LAYOUT_DISPLAYED, getLogPrefix(adType) + getLayoutName(context, bannerLayout))
        params.putString(Keys.PRODUCT_DISPLAYED, getLogPrefix(adType) + packageName)
        eventLogger.onLogCrossPromoEvent(context, Keys.CROSS_PROMOTION_EVENT, params)
    }

    /**
     * Differs from logOpenEvent only in putting the package under the install key instead of the
     * open key.
     */
    fun logInstallEvent(
        context: Context,
        eventLogger: CrossPromoEventLogger,
        adType: String,
        bannerLayout: Int,
        product: CrossPromoProduct,
        clickArea: String
    ) {
        val params = Bundle()
        params.putString(Keys.ENGAGEMENT, adType)
        params.putString(Keys.LAYOUT_ENGAGEMENT, getLogPrefix(adType) + getLayoutName(context, bannerLayout))
        params.putString(Keys.INSTALL, getLogPrefix(adType) + product.pkg_name)
        params.putString(Keys.CLICK_AREA, getLogPrefix(adType) + clickArea)
        eventLogger.onLogCrossPromoEvent(context, Keys.CROSS_PROMOTION_EVENT, params)
    }

    fun logOpenEvent(
        context: Context,
        eventLogger: CrossPromoEventLogger,
        adType: String,
        bannerLayout: Int,
        product: CrossPromoProduct,
        clickArea: String
    ) {
        val params = Bundle()
        params.putString(Keys.ENGAGEMENT, adType)
        params.putString(Keys.LAYOUT_ENGAGEMENT, getLogPrefix(adType) + getLayoutName(context, bannerLayout))
        params.putString(Keys.OPEN, getLogPrefix(adType) + product.pkg_name)
        params.putString(Keys.CLICK_AREA, getLogPrefix(adType) + clickArea)
        eventLogger.onLogCrossPromoEvent(context, Keys.CROSS_PROMOTION_EVENT, params)
    }

    fun openTargetApp(context: Context, targetPackageName: String) {
        val openApp = context.packageManager.getLaunchIntentForPackage(
            targetPackageName)
        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // activity, and the toast is shown instead.
        if (openApp != null) {
            context.startActivity(openApp)
        } else {
            Toast.makeText(
                context,
                context.getString(R.string.no_application_found_to_handle_this_action),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun openTargetAppInPlayStore(
        context: Context,
        targetPackageName: String,
        crossPromoType: CrossPromoType
    ) {
        val packageName = context.applicationContext.packageName
        val location = crossPromoType.name
        // The referrer names our package as the source and the promo type constant as the
        // campaign.
        val uri = Uri.parse(
            "https://play.google.com/store/apps/details?id=$targetPackageName&referrer=utm_source=$packageName&utm_campaign=$location"
        )
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // No-history keeps the store page off the back stack, and new-document with multiple-task
        // opens it in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                context.getString(R.string.no_application_found_to_handle_this_action),
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: SecurityException) {
            Toast.makeText(
                context,
                context.getString(R.string.something_went_wrong),
                Toast.LENGTH_SHORT
            ).show()
        }

        // Runs whether or not the store opened. It drops the loaded list so the next load filters
        // out an app the user may just have installed.
        CrossPromoManager.clearCrossProducts();
    }

    fun updateKeepScreenOn(activity: Activity, enable : Boolean )
    {
        // Sets or clears keep-screen-on on the activity's window.
        if(enable){
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        else{
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }


}
