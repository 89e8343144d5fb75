/*
 * Searches the last loaded list: it keeps items whose title contains the query regardless of case,
 * then ranks and alphabetizes them. It posts loading, waits 200 ms, then posts the result.
 */
package app.mediapicker.mediaList

import kotlinx.coroutines.delay
import resource.Resource.LoadingResource
import resource.Resource.Success as SuccessResource

suspend fun MediaListViewModel.search(
    query: String
) {
    medias.postValue(LoadingResource("Searching..."))
    val rankComparator = RankComparator(this, query)
    val comparator = NameTieBreakComparator(rankComparator)
    val filteredAndSorted = all.filter {
        it.title.contains(query, ignoreCase = true)
    }.sortedWith(comparator)
    delay(200L)
    medias.postValue(SuccessResource(filteredAndSorted, null))
}
