/*
 * Forwards each text-field edit to the static SearchBarView.updateSearchText entry point.
 */
package account

class SearchTextListener : (String) -> Unit {
    override fun invoke(text: String) = SearchBarView.updateSearchText(text)
}
