/*
 * Loads media items of the selected type and exposes them, together with layout, sort and error
 * state, as LiveData. A refresh launches a single coroutine that builds a filter from the folder
 * and sort values, checks permission, and queries the image, audio or video source. It posts a
 * Resource to medias. Each refresh cancels the previous load, so only the newest result is posted.
 * A successful list is kept in all, which the search extension filters and ranks through
 * matchRank.
 */
package app.mediapicker.mediaList

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.wrapper.ProviderHolder as AudioSource
import com.brarazo.mediapicker.domain.enums.MediaType
import app.wrapper.ProviderWrapper as ImageSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mediapicker.model.MediaFilter
import mediapicker.model.MediaItem
import resource.Resource
import resource.Resource.ErrorResource
import resource.Resource.IdleResource
import resource.Resource.LoadingResource
import resource.Resource.Success as SuccessResource
import sorting.SortDefaults
import helper.MediaQueryUtils
import helper.PermissionChecker
import app.mediapicker.holder.MediaSourceHolder as VideoSource

class MediaListViewModel(
    private val audioSource: AudioSource,
    private val imageSource: ImageSource,
    private val videoSource: VideoSource
) : ViewModel() {

    /**
     * Starts idle, then moves to loading and on to success or error each time a load or search
     * runs.
     */
    val medias = MutableLiveData<Resource<List<MediaItem>>>(IdleResource("Idle"))
    val layoutMode = MutableLiveData(SortDefaults.layoutMode)
    val sortMode = MutableLiveData(SortDefaults.sortMode)
    val sortOrder = MutableLiveData(SortDefaults.sortOrder)
    val mediaType = MutableLiveData<MediaType>()
    val error = MutableLiveData<String?>(null)
    /**
     * Only the latest load is held here, so refresh and onCleared can cancel it before it posts a
     * stale result.
     */
    private var refreshJob: Job? = null
    var folder: String? = null
    /**
     * Holds the last successful list. It is cleared when a load starts, so a search run during
     * loading filters an empty list.
     */
    var all = listOf<MediaItem>()

    override fun onCleared() {
        refreshJob?.cancel()
    }


    /**
     * When bool is false, a call made while medias is loading is ignored. When it is true, the
     * running load is cancelled and a new one starts.
     */
    fun refresh(bool: Boolean) {
        if (medias.value is LoadingResource && !bool) return

        refreshJob?.cancel()

        refreshJob = viewModelScope.launch {
            loadMedias()
        }
    }

    /**
     * Runs on the IO dispatcher, so every update uses postValue rather than setting the value
     * directly.
     */
    private suspend fun loadMedias() = withContext(MediaQueryUtils.exceptionHandler + Dispatchers.IO) {

        // If no media type is set, nothing is posted and medias keeps its previous state.
        if (mediaType.value == null) return@withContext null
        medias.postValue(LoadingResource("Fetching"))
        all = emptyList()

        // Any type other than IMAGE or AUDIO goes to the video branch.
        val result: Resource<List<MediaItem>> = when (mediaType.value) {

            MediaType.IMAGE -> {

                // sortMode and sortOrder start from SortDefaults. The non-null assertions throw if
                // either has since been set to null.
                val filter = MediaFilter(
                    folderName = folder,
                    sortMode = sortMode.value!!,
                    sortOrder = sortOrder.value!!
                )

                val dataSource = imageSource.source
                val context = dataSource.context
                // first: whether access is granted, second: handed on to the query options
                val permission = PermissionChecker.checkPermission(context, MediaType.IMAGE)
                // If access is denied, the source is never queried and the load ends as an
                // ErrorResource.
                if (!permission.first) {
                    ErrorResource(IllegalStateException("Permission not granted"))
                } else {
                    dataSource.loadImages(filter, MediaQueryUtils.queryOptions(context, permission.second))
                }
            }

            MediaType.AUDIO -> {

                val filter = MediaFilter(
                    folderName = folder,
                    sortMode = sortMode.value!!,
                    sortOrder = sortOrder.value!!
                )

                val dataSource = audioSource.source
                val context = dataSource.context
                val permission = PermissionChecker.checkPermission(context, MediaType.AUDIO)
                if (!permission.first) {
                    ErrorResource(IllegalStateException("Permission not granted"))
                } else {
                    dataSource.loadAudios(filter, MediaQueryUtils.queryOptions(context, permission.second))
                }
            }

            else -> {

                val filter = MediaFilter(
                    folderName = folder,
                    sortMode = sortMode.value!!,
                    sortOrder = sortOrder.value!!
                )

                val dataSource = videoSource.source
                val context = dataSource.context
                val permission = PermissionChecker.checkPermission(context, MediaType.VIDEO)
                if (!permission.first) {
                    ErrorResource(IllegalStateException("Permission not granted"))
                } else {
                    dataSource.loadVideos(filter, MediaQueryUtils.queryOptions(context, permission.second))
                }
            }
        }

        // Only a success updates all and error. Any other result leaves all empty and error
        // unchanged.
        if (result is SuccessResource) {
            error.postValue(result.message)
            all = result.data
        }
        medias.postValue(result)
    }


    // 3: exact match, 2: prefix match, 1: contained, 0: no match
    internal fun matchRank(
        item: MediaItem,
        query: String
    ): Int {

        // Only the title is lowercased. A query with capitals therefore never matches: the query
        // "Song" against the title "Song" ranks 0.
        val name = item.title.lowercase()
        return when {
            name == query -> 3
            name.startsWith(query) -> {
                2
            }

            name.contains(query) -> {
                1
            }

            else -> 0
        }
    }
}
