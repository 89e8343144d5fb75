/*
 * A two-argument function object whose constructor fixes its target and kind, after which invoke
 * casts the arguments to suit that kind. A screen expects a Composer first and renders its
 * Content, while a listener expects ProductDetails and a ProductItem and receives both unchanged.
 */
package app.ui.callbacks

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.billing.ProductSelectionListener
import app.products.ProductItem
import com.android.billingclient.api.ProductDetails

// One callback for two uses, picked by kind: 0 recomposes a screen, 1 forwards a product selection.
class DispatchingCallback : (Any?, Any?) -> Unit {
    val kind: Int
    val target: Any

    constructor(screen: ComposableScreen, changed: Int) {
        kind = 0
        target = screen
    }

    constructor(listener: ProductSelectionListener) {
        kind = 1
        target = listener
    }

    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val screen = target as ComposableScreen
                val composer = first as Composer
                // The second argument is ignored for screens.
                screen.Content(composer, updateChangedFlags(1))
            }
            else -> {
                val listener = target as ProductSelectionListener
                val productDetails = first as ProductDetails
                val productItem = second as ProductItem
                listener.invoke(productDetails, productItem)
            }
        }
    }
}
