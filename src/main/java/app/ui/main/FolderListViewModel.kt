/*
 * Loads media items of one type, groups them into folder entries and publishes progress and
 * results through the folders LiveData, posting a loading state before each result. refresh
 * cancels any earlier load, checks permission for the requested type and reads items on the IO
 * dispatcher. On success it stores the storage-type message in folderName and hands the list to
 * sortFolders, except in date-modified mode, where load order is kept. sortFolders re-sorts by
 * title or size, and for date-modified it starts refresh again. sortMode and sortOrder must be
 * non-null when refresh runs, because it reads them with !!.
 */
package app.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.holder.ActivityContextHolder
import sorting.SortDefaults
import com.brarazo.mediapicker.domain.common.ResultData
import com.brarazo.mediapicker.domain.enums.MediaType
import com.brarazo.mediapicker.domain.enums.SortMode
import com.brarazo.mediapicker.domain.enums.SortOrder
import helper.PermissionChecker
import helper.MediaQueryUtils
import resource.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mediapicker.model.FolderModel
import mediapicker.model.MediaFilter
import mediapicker.model.MediaItem
import java.util.HashMap

class FolderListViewModel(
    private val repository: ActivityContextHolder,
) : ViewModel() {
    /**
     * Holds the running load so that a new refresh or onCleared can cancel it.
     */
    private var refreshJob: Job? = null
    override fun onCleared() {
        refreshJob?.cancel()
    }

    val folders: MutableLiveData<ResultData<List<FolderModel>>> =
        MutableLiveData(ResultData.Idle("Idle"))
    val sortMode = MutableLiveData(SortDefaults.sortMode)
    val sortOrder = MutableLiveData(SortDefaults.sortOrder)
    val mediaType = MutableLiveData<MediaType>()

    val folderName = MutableLiveData<String?>(null)

    fun refresh(forceReload: Boolean) {
        val prev = folders.value
        // Cancels a load still in progress, so only the newest refresh job stays active.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            withContext(MediaQueryUtils.exceptionHandler + Dispatchers.IO) {
                folders.postValue(ResultData.LoadingResource(true))
                val folderPickerOption = MediaFilter(
                    mediaType.value, sortMode = sortMode.value!!, sortOrder = sortOrder.value!!
                )
                val context = repository.context.context
                // Keeps its initial value when no media type is set, since the permission check
                // below is then skipped; its second value later feeds getStorageType.
                var access = Pair(false, "")
                val requestedType = folderPickerOption.mediaType
                // A refused permission yields an error result without loading anything; also()
                // stores the checker's pair in access.
                val a: ResultData<List<FolderModel>> = if (requestedType != null &&
                    !PermissionChecker.checkPermission(context, requestedType).also { access = it }.first
                ) {
                    ResultData.ErrorResource(6, IllegalStateException("Permission not granted"), null)
                } else {
                    // A null or any other media type falls to the else branch and yields an error
                    // result.
                    val pair = when (folderPickerOption.mediaType) {
                        MediaType.AUDIO -> repository.context.loadAudios(folderPickerOption, null)
                        MediaType.IMAGE -> repository.context.loadImages(folderPickerOption, null)
                        MediaType.VIDEO -> repository.context.loadVideos(folderPickerOption, null)
                        else -> ResultData.ErrorResource(
                            4,
                            IllegalStateException("Unsupported filter option."),
                            "Currently supported media types: AUDIO, IMAGE, VIDEO. Requested for: " +
                                "${folderPickerOption.mediaType}, with filter option: $folderPickerOption"
                        )
                    }
                    if (pair is ResultData.ErrorResource) {
                        pair
                    } else {
                        val sizes = HashMap<String, Long>()
                        val counts = HashMap<String, Int>()
                        val uris = HashMap<String, String>()
                        val paths = HashMap<String, String>()
                        val titles = HashMap<String, String>()
                        val keys = mutableListOf<String>()
                        // Group media items by their folder path; the folder title is the last path segment
                        (pair as Resource.Success<List<MediaItem>>).data.forEach {
                            val key = it.path ?: return@forEach
                            // Items with a null path are skipped. The key is the item's own path
                            // and the title is its second-to-last segment: "/storage/Music/a.mp3"
                            // splits into "", "storage", "Music" and "a.mp3", giving "Music";
                            // "/a.mp3" gives an empty segment, shown as "root"; a path with no
                            // slash yields null, so the item is dropped.
                            val parent = it.path?.split("/")?.let { args ->
                                if (args.count() >= 2) {
                                    args[args.count() - 2].ifEmpty { "root" }
                                } else {
                                    null
                                }
                            }
                            if (parent != null) {
                                keys.add(key)
                                titles[key] = parent
                                // Sizes and counts add up across items sharing a key, while the
                                // uri and path keep the first value seen.
                                sizes[key] = (sizes[key] ?: 0L) + it.size
                                counts[key] = (counts[key] ?: 0) + 1
                                uris[key] = uris[key] ?: it.uri ?: ""
                                paths[key] = paths[key] ?: it.path ?: ""
                            }
                        }

                        val message = MediaQueryUtils.getStorageType(context, access.second)

                        // distinct() removes repeated keys and keeps the order in which they were
                        // first seen.
                        val items = keys.distinct().map {
                            FolderModel(
                                title = titles[it] ?: "-",
                                size = sizes[it] ?: 0L,
                                path = paths[it] ?: "",
                                thumb = uris[it] ?: "",
                                fileCount = counts[it] ?: 0,
                                isFileBrowseOption = false
                            )
                        }
                        ResultData.Success(items.toList(), message)
                    }
                }
                // On success the storage message goes to folderName, and the folders list is
                // posted without it.
                if (a is ResultData.Success) {
                    folderName.postValue(a.message)
                    val data = a.data
                    // Date-modified lists keep load order; calling sortFolders for that mode would
                    // only call refresh again.
                    if (sortMode.value != SortMode.BY_DATE_MODIFIED) {
                        sortFolders(data)
                    } else {
                        folders.postValue(ResultData.Success(data, null))
                    }
                } else {
                    folders.postValue(a)
                }
            }
        }
    }


    /**
     * Posts a loading state, then the list sorted by the current sortMode; any sortOrder other
     * than ASC sorts descending, and a null mode posts the list unchanged.
     */
    suspend fun sortFolders(data: List<FolderModel>) =
        withContext(MediaQueryUtils.exceptionHandler + Dispatchers.IO) {
            folders.postValue(ResultData.LoadingResource(true))
            when (sortMode.value) {
                SortMode.BY_TITLE -> {
                    folders.postValue(ResultData.Success(if (sortOrder.value == SortOrder.ASC) data.sortedWith(TitleAscComparator()) else data.sortedWith(TitleDescComparator()), null))
                }

                SortMode.BY_SIZE -> {
                    folders.postValue(ResultData.Success(if (sortOrder.value == SortOrder.ASC) data.sortedWith(SizeAscComparator()) else data.sortedWith(SizeDescComparator()), null))
                }

                SortMode.BY_DATE_MODIFIED -> {
                    // No comparator handles this mode, so it starts a fresh load instead, which
                    // cancels any running refresh job and passes sortMode into the filter.
                    refresh(true)
                }

                null -> {
                    folders.postValue(ResultData.Success(data, null))
                }
            }
        }

}
