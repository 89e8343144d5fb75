/*
 * Loads, filters and caches the list of promoted products. getCrossPromoFromAsset takes the list
 * from memory, then from the saved JSON in internal storage, then from the bundled asset.
 * setCrossProductsFromJsonString parses the JSON, drops our own package and installed apps, and
 * repeats each product by its priority. It then saves the raw JSON and can prefetch images on
 * background coroutines. The single list field is shared process-wide, and clearCrossProducts
 * forces the next load to parse and filter again.
 */
package org.draranor.cross_promo.helpers

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.draranor.cross_promo.model.CrossPromoProduct

object CrossPromoManager {
    /**
     * Null means not loaded. A product appears once per point of priority.
     */
    private var crossProducts: ArrayList<CrossPromoProduct>? = null

    private fun cacheBannerImage(context: Context, product: CrossPromoProduct?) {
        if (product != null) {
            cacheImage(context, product.banner4x5)
            cacheImage(context, product.banner1x1)
            cacheImage(context, product.banner16x9)
            cacheImage(context, product.banner9x16)
        }
    }

    private fun cacheIcon(context: Context, product: CrossPromoProduct?) {
        if (product != null) {
            cacheImage(context, product.icon)
        }
    }

    private fun cacheImage(context: Context, imageUrl: String?) {
        if (imageUrl != null && imageUrl.isNotEmpty() && Utils.isNetworkAvailable(context)) {
            // Each call starts its own IO coroutine in a fresh scope, so this method returns
            // before the image is on disk.
            CoroutineScope(Dispatchers.IO).launch {
                // The file is named by the URL's last path segment, so a URL ending in
                // /promo/icon.png is stored as icon.png. Two URLs with the same last segment share
                // one file, and the second is never fetched.
                val file = File(context.cacheDir, imageUrl.substringAfterLast("/"))

                if (!file.exists()) {
                    try {
                        val url = URL(imageUrl)
                        val inputStream = url.openStream()
                        // The download goes to a temp file that is renamed afterwards. This keeps
                        // a partial download from sitting under the final name, where the exists
                        // check would treat it as complete.
                        val tempFile = Utils.createUniqueTempFile(context.cacheDir)
                        val outputStream = FileOutputStream(tempFile)
                        outputStream.use {
                            inputStream.use {
                                inputStream.copyTo(outputStream)
                            }
                        }
                        tempFile.renameTo(file)
                        if(tempFile.exists())
                            tempFile.delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun getSavedJsonStringFromCache(context: Context): String? {
        return loadStringFromCache(context, MetaData.CACHED_CROSS_PROMO_DATA_JSON_FILE_NAME)
    }

    private fun loadStringFromCache(context: Context, fileName: String): String? {

        var bufferedReader: BufferedReader

        try {
            val inputStream = context.openFileInput(fileName)
            bufferedReader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), DEFAULT_BUFFER_SIZE)
        } catch (e: Exception) {
            return null
        }


        // read from file input, joining the lines without separators

        var content = ""

        try {
            bufferedReader.forEachLine { content += it }
        }catch( e: Exception)
        {
            return null
        }

        return content
    }

    private fun saveStringToCache(context: Context, fileName: String,data:String) {

        // open file output

        context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
            it.write(data.toByteArray())
        }
    }
    /**
     * Clearing before dropping the reference also empties any list a caller already got, because
     * getCrossPromoFromAsset hands out this same instance.
     */
    fun clearCrossProducts() {
        crossProducts?.clear()
        crossProducts = null
    }

    fun getCrossPromoFromAsset(context: Context): ArrayList<CrossPromoProduct> {

        // An empty list counts as not loaded, so when filtering leaves nothing, every call parses
        // the JSON again.
        if (crossProducts !== null && !crossProducts.isNullOrEmpty()) {
            return crossProducts!!
        }

        // load data from cache
        
        val savedJsonString = getSavedJsonStringFromCache(context)

        // if there is any cached data, load it

        if (!savedJsonString.isNullOrEmpty()) {
            // Only this cached path prefetches images. The asset path below passes false but still
            // saves its JSON, so the next cold start takes this branch.
            setCrossProductsFromJsonString(context,savedJsonString,true)
            return crossProducts ?: ArrayList()
        }

        // if there is not cached data. take it from assest

        var jsonString = Utils.loadStringFromAsset(context, MetaData.CROSS_PROMO_DATA_JSON_FILE_NAME)
        if (jsonString == null )
        {
            return arrayListOf()
        }
        else
        {
            setCrossProductsFromJsonString(context,jsonString,false)
            return crossProducts ?: ArrayList()
        }
    }

    fun hasAdToShow(context: Context): Boolean {
        return getCrossPromoFromAsset(context).size > 0
    }

    /// parse json string to product array

    fun setCrossProductsFromJsonString(context: Context, jsonString: String?, shouldCacheImage : Boolean) {

        // Null or empty input leaves the previous list untouched. Exceptions below are swallowed,
        // and the JSON is saved only after every earlier step succeeds, so unparsable text never
        // replaces the cached copy.
        if(jsonString.isNullOrEmpty() ) return

        try {


            var serialized = jsonString

            val typeToken: Type = object : TypeToken<Collection<CrossPromoProduct?>?>() {}.type
            // The cast relies on Gson building an ArrayList for a Collection type. JSON that is
            // literally null gives null here, and the !! below then throws after the field has
            // been reset to an empty list.
            val products = (Gson().fromJson(
                serialized, TypeToken.get(
                    typeToken
                )
            ) as ArrayList<CrossPromoProduct>?)

            crossProducts = ArrayList()

            val numberOfProducts = products!!.size

            val ourPackageName: String = context.packageName

            // products repeat by priority; our own and installed apps are skipped
            for( i in 0 until numberOfProducts )
            {
                val product = products[i]
                if (ourPackageName != product.pkg_name && !Utils.isPackageInstalled(
                        product.pkg_name,
                        context.packageManager)) {

                    // With A at priority 3 and B at priority 1, the list becomes [A, A, A, B]. A
                    // priority of 0 or below adds nothing.
                    repeat(product.priority){
                        crossProducts?.add(product)
                    }

                }
            }


            // when every product is installed, fall back to all products except our own
            if (crossProducts != null && crossProducts!!.isEmpty() && products.isNotEmpty()) {
                // This pass only runs after the first one found nothing. It refills the list with
                // the same weighting but ignores install state, so the list stays empty only if
                // our own package is the only one listed.
                for( i in 0 until numberOfProducts )
                {
                    val product = products[i]

                    if (ourPackageName != product.pkg_name ) {

                        repeat(product.priority){
                            crossProducts?.add(product)
                        }

                    }
                }

            }

            if (shouldCacheImage) {
                // The repeats are the same instance, so distinct() leaves one entry per product.
                crossProducts?.distinct()?.forEach {
                    cacheBannerImage(context, it)
                    cacheIcon(context, it)
                }
            }

            //save string in internal storage once it has parsed as a product list
            saveStringToCache(context, MetaData.CACHED_CROSS_PROMO_DATA_JSON_FILE_NAME, serialized)

        } catch (e: java.lang.Exception) {

        }
    }
}
