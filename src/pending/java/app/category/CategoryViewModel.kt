/*
 * Holds a category and its tap callback for CategoryScreen, and no other state.
 */
package app.category

import androidx.lifecycle.ViewModel

class CategoryViewModel(
    val category: Category,
    val onTappedCategory: (category: Category) -> Unit,
) : ViewModel()
