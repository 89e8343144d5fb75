/*
 * Returns true for every sheet value except Hidden, so both Expanded and PartiallyExpanded pass.
 */
package app.melririo.viewmodel

import androidx.compose.material3.SheetValue

// Predicate: SheetValue != Hidden
class SheetNotHiddenPredicate : Function1<SheetValue, Boolean> {
    override fun invoke(value: SheetValue): Boolean {
        return value != SheetValue.Hidden
    }
}
