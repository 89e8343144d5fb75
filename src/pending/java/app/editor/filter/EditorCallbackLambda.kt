/*
 * A one-argument function object whose kind picks one of three callbacks. Kind 0 fills a list
 * scope from the filter cells of the view model. Kind 1 clamps a float delta against a state that
 * holds a current value and a limit. Any other kind handles back presses for the media picker
 * popup. Each kind casts target and value to its own types.
 */
package app.editor.filter

import J.J_2
import N.m1_2
import com.brarazo.mediapicker.presentation.activity.MediaFilePickerActivity

class EditorCallbackLambda(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Any {
    override operator fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            val view = target as FilterView
            val scope = value as J_2
            val cells = view.viewModel.filterCells
            // Each row is keyed by filterModel.id through MapperLambda(0).
            val keyOf = MapperLambda(0)
            // The count, key mapper, item accessor and row content all read the same cells list,
            // so they must agree on its size and order.
            scope.a(
                cells.size,
                FilterView.IndexedItemMapper(keyOf, cells),
                FilterView.ListItemAccessor(cells),
                n0.e_2(-1117249557, true, FilterView.FilterItemRow(cells, view)),
            )
            Unit
        }
        1 -> {
            val state = target as m1_2
            var delta = value as Float
            val current = state.a
            val candidate = current.e() + delta
            val limit = state.b
            // Keep the new value between zero and the limit
            if (candidate > limit.e()) {
                // For example, with current 8, limit 10 and delta 5, the candidate 13 exceeds 10,
                // so delta becomes 2 and the value ends at 10. With current 3 and delta -5, delta
                // becomes -3 and the value ends at 0.
                delta = limit.e() - current.e()
            } else if (candidate < 0.0f) {
                delta = -current.e()
            }
            current.i(current.e() + delta)
            // Returns the amount actually applied, which can be smaller than the one requested.
            delta
        }
        else -> run {
            val activity = target as MediaFilePickerActivity
            val callback = value as d.t_2
            val popup = activity.popup
            if (popup != null) {
                // On the second page back returns to the first one unless the page consumes it
                if (popup.showSnackbarHost!!.promptSurface.currentItem == 1) {
                    val page = popup.recentMotorTarget()
                    if (page != null && page.isPrimaryTextCursorEnabled()) {
                        return@run Unit
                    }
                    popup.showSnackbarHost!!.promptSurface.currentItem = 0
                    return@run Unit
                }
                // Pages past the second jump straight back to page 0.
                if (popup.showSnackbarHost!!.promptSurface.currentItem > 0) {
                    popup.showSnackbarHost!!.promptSurface.currentItem = 0
                    return@run Unit
                }
            }
            // Disable this callback and let the dispatcher handle back
            callback.a = false
            val enabledChanged = callback.c
            // The c hook runs only if set, and only after a has been cleared.
            if (enabledChanged != null) {
                (enabledChanged as () -> Any?).invoke()
            }
            // The dispatcher is called only after this callback's a flag has been cleared.
            activity.onBackPressedDispatcher.c()
            Unit
        }
    }
}
