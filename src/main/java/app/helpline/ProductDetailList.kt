/*
 * Holds a HelplineOption list that must be assigned before it is read.
 */
package app.helpline

import app.model.HelplineOption

internal class ProductDetailList {
    lateinit var products: ArrayList<HelplineOption>
}
