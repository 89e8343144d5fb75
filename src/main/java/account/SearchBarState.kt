/*
 * Search state shared for the whole process by the view and its text listener, exposed read-only
 * through StateFlow views.
 */
package account

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// Shared state
object SearchBarState {
    val searchTextState = MutableStateFlow("")
    val changeCount = MutableStateFlow(0)
    val changeCountObserved: StateFlow<Int> = changeCount
    val searchTextObserved: StateFlow<String> = searchTextState
    var searchText = ""
    /**
     * The pending debounce's scope, which each text update cancels and replaces.
     */
    var searchJob: CoroutineScope? = null
}
