/*
 * Wraps a Play Billing client in a lazily created singleton that loads product details, queries
 * owned purchases and starts purchase flows. getInstance builds the manager around a DAO from the
 * billing database and gives the client the manager's own purchaseListener. refreshInApp and
 * queryPurchases each skip when their LiveData loading flag or isBusy is set, and refreshAgain
 * runs them one after the other on the main thread. launchBillingFlow reads product details only
 * from the in-memory lists that refreshInApp clears before ContentController runs. Stored products
 * and purchases reach observers as LiveData from the DAO.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing2.entity.ProductItem
import app.billing2.entity.PurchaseItem
import app.billing2.StoreDao
import db.DialogManager
import app.purchase.PurchaseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.PendingPurchasesParams
import com.draranor.billing.db.BillingDb.Companion.getDatabase
import com.draranor.billing.model.ProductType
import com.selvivan.video_merger.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BillingManager(
    val billingDao: StoreDao,
    val dialogManager: DialogManager
) {

    companion object {

        private var INSTANCE: BillingManager? = null
        var initialized : Boolean = false

        /**
         * The instance is created on the first call only; later calls return it as is and ignore
         * their context and dialogManager arguments.
         */
        fun getInstance(context: Context,  dialogManager: DialogManager): BillingManager {
            if(INSTANCE == null){
                INSTANCE = BillingManager(
                    getDatabase(context).billingDao(),
                    dialogManager,
                ).apply {
                    // purchaseListener is a property initializer, so it is already set when apply
                    // runs after construction.
                    billingClient = BillingClient.newBuilder(context).setListener(purchaseListener)
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build()
                }
            }
            return INSTANCE!!
        }
    }

    var setupStarted: Boolean = false

   public var isBusy = false

    var billingClient: BillingClient? = null

    var productCache: ProductQueryManager? = null

    var inAppProductDetails: ArrayList<ProductDetails> = ArrayList()
    var subscriptionProductDetails: ArrayList<ProductDetails> = ArrayList()

    public val inAppLoading = MutableLiveData(false)
    public val subsLoading = MutableLiveData(false)

    val inAppPurchases: LiveData<List<ProductItem>> = billingDao.observeProducts()
    val subsPurchases: LiveData<List<PurchaseItem>> = billingDao.observePurchases()

    suspend fun refreshInApp(){
        // The loading flags are LiveData values set directly, which LiveData allows only on the
        // main thread, so callers must be on Main; only the ContentController work below moves to
        // IO.
        if (inAppLoading.value == true || isBusy) return
        inAppLoading.value = true
        // Both lists are replaced with empty ones, so launchBillingFlow finds no product until
        // they are filled again.
        inAppProductDetails = ArrayList()
        subscriptionProductDetails = ArrayList()
        val inAppProductList = ArrayList<ProductItem>()
        withContext(Dispatchers.IO){
            ContentController(this@BillingManager, inAppProductList).invoke()
        }
        inAppLoading.value = false
    }

    suspend fun queryPurchases() {
        if (subsLoading.value == true || isBusy) return
        subsLoading.value = true
        val resultList = ArrayList<Purchase>()
        val inapp =
            billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build())
        // A non-OK INAPP result, or a null client, just adds nothing to the list.
        if (inapp?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
            resultList.addAll(inapp.purchasesList)
        }

        val subs =
            billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS).build())
        // The listener is called only when the SUBS query succeeds, and then it receives the INAPP
        // and SUBS purchases together; when SUBS fails, the INAPP purchases are not passed on.
        if (subs?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
            resultList.addAll(subs.purchasesList)
            purchaseListener.onPurchasesQueried(subs.billingResult, resultList)
        }
        subsLoading.value = false
    }


    suspend fun retryAfterDelay(delay: Long) {
        delay(delay)
        // setupStarted is set before startConnection, so a second retry that wakes later does not
        // open another connection.
        if (setupStarted.not()) {
            setupStarted = true
            // start the connection after a delay
            billingClient?.startConnection(SetupListener(this))
        }
    }

    private val purchaseListener: PurchaseListener = PurchaseListener(this)



    fun refreshAgain(){
        // Each call starts a new Main scope: owned purchases are queried first, then product
        // details are loaded.
        CoroutineScope(Dispatchers.Main).launch {
            queryPurchases()
            refreshInApp()
        }
    }


    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails): Boolean {

        var productToUse: ProductDetails? = null

        // try to get cached product details
        if (productCache != null) {
            // A product whose productType equals ProductType.IN_APP.title is looked up in
            // inAppProductDetails; any other type is looked up in subscriptionProductDetails. If
            // productCache is null, no lookup happens and productToUse stays null.
            val all = if (productDetails.productType == ProductType.IN_APP.title) {
                inAppProductDetails
            } else {
                subscriptionProductDetails
            }
            val cached = all.firstOrNull {
                it.productId == productDetails.productId
            }
            productToUse = cached
        }

        if (productToUse == null) {// unable to fetch product details from cache, problem with the
            // connectivity

            val cn: ConnectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Above API 28 only the transport type of the active network is checked, not whether
            // it actually reaches the internet; older versions use activeNetworkInfo and accept
            // only Wi-Fi or mobile.
            val capable = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                val network = cn.activeNetwork
                val nc = cn.getNetworkCapabilities(network)
                nc?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                        || nc?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                        || nc?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
            } else {
                try {
                    val netInfo = cn.activeNetworkInfo
                    netInfo?.type == ConnectivityManager.TYPE_WIFI || netInfo?.type == ConnectivityManager.TYPE_MOBILE
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            }

            // With a network the user is told details are still being fetched, otherwise that
            // there is no internet; both cases return false.
            val s = if (capable) {
                activity.getString(R.string.fetching_sku_details)
            } else {
                activity.getString(R.string.no_internet)
            }
            Toast.makeText(activity, s, Toast.LENGTH_SHORT).show()
            return false // don't process further, unable to find ProductDetails
        }

        val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productToUse)

        if (productToUse.productType == ProductType.SUBSCRIPTION.title) {
            // Only the first subscription offer is used; when there is no offer token, the method
            // throws IllegalArgumentException instead of returning false.
            val offerToken =
                productToUse.subscriptionOfferDetails?.firstOrNull()?.offerToken
            if (offerToken.isNullOrEmpty()) {
                throw IllegalArgumentException("offerToken can not be empty")
            } else {
                productDetailsParamsBuilder.setOfferToken(offerToken)
            }
        }

        val productDetailsParamsList = listOf(productDetailsParamsBuilder.build())

        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
        billingFlowParamsBuilder.setProductDetailsParamsList(productDetailsParamsList)

        val result = billingFlowParamsBuilder.build()

            val client = billingClient
            // Without a client, ConnectionErrorTask runs on IO and the flow is not launched.
            if (client == null){
                CoroutineScope(Dispatchers.IO).launch {
                    ConnectionErrorTask(this@BillingManager).invoke()
                }
                return false
            }
        else {
        client.
            launchBillingFlow(activity, result)
            }
        // The BillingResult of launchBillingFlow is not checked, so true only means the flow was
        // requested, not that a purchase was made.
        return  true
    }
}
