package thumbs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.editor.model.ThumbAttributeModel

/**
 * One shared scope for thumbnail loads that outlive the screen asking for them. loadThumbnail
 * requests the cover frame (time 0) of the request's file into its image.
 */
class ThumbnailViewModel : ViewModel() {
    companion object {
        val instance = ThumbnailViewModel()

        fun loadThumbnail(request: ThumbAttributeModel, path: String) {
            CoverFrameRequest(request, path).start(instance.viewModelScope)
        }
    }
}
