/*
 * Implements a single-argument action selected by kind. Kind 0 passes a
 * FilterViewModel.ChangeValueTask, built from the draft with p1 as intensity, to d3.e_2.d. Any
 * other kind inserts the given StorePurchase list through the DAO's purchaseInsertAdapter, with p1
 * as the connection.
 */
package app.editor.filter

import adjustment.FilterDraftModel
import androidx.lifecycle.S_2
import app.billing2.RoomStoreDao
import app.billing2.StorePurchase

class ViewModelAction(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?
): (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val viewModel : FilterViewModel = target as FilterViewModel
                val draft : FilterDraftModel = argument as FilterDraftModel
                // p1 must be a Float here; any other type throws ClassCastException.
                val intensity : Float = p1 as Float
                d3.e_2.d(S_2.a(viewModel), null, null, FilterViewModel.ChangeValueTask(draft, intensity, null), 3)
            }
            else -> {
                val dao : RoomStoreDao = target as RoomStoreDao
                val purchases : List<StorePurchase> = argument as List<StorePurchase>
                val connection : O2.b_2 = p1 as O2.b_2
                dao.purchaseInsertAdapter.S(connection, purchases)
            }
        }
    }
}
