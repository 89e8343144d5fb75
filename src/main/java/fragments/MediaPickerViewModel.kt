package fragments

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mediapicker.model.DocumentFilter
import mediapicker.model.MediaItem
import mediaquery.MediaStoreQuery
import resource.Resource

/**
 * The picker's files: selection holds every listed file, which "select all" takes. Without the
 * read permission, or when the query fails, it is empty.
 */
class MediaPickerViewModel(application: Application) : AndroidViewModel(application) {
    val selection = MutableLiveData<List<MediaItem>>(emptyList())

    fun load(filters: List<DocumentFilter>) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = MediaStoreQuery(getApplication()).queryVideos(filters)
            selection.postValue(if (result is Resource.Success) result.data else emptyList())
        }
    }
}
