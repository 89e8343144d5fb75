/*
 * Holds a nullable list of blur items, null until assigned.
 */
package app.calrolia

import app.BlurItem

class ItemListHolder {
    var items: ArrayList<BlurItem>? = null
}
