package mediapicker.config

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.draranor.mediaPicker.data.enums.AdditionalFeature
import com.draranor.mediaPicker.data.enums.LayoutMode
import com.draranor.mediaPicker.data.enums.MediaType
import com.draranor.mediaPicker.data.enums.PermissionTypes
import com.draranor.mediaPicker.data.enums.PickMode
import com.draranor.mediaPicker.data.enums.Theme
import com.draranor.mediaPicker.data.model.LanguageName
import mediapicker.model.MediaFilter
import mediapicker.screen.ScreenActions

/**
 * What the picker screen shows and asks for: the permissions it needs, the media types it lists,
 * the grid layout, how items are picked and where the screen reports (actions).
 */
class PickerConfig {
    var permissionTypes: ArrayList<PermissionTypes> = arrayListOf()
    var mediaTypes: ArrayList<MediaType> = arrayListOf()
    var layoutState: MutableState<LayoutMode> = mutableStateOf(LayoutMode.GRID3x3)
    var additionalFeatures: ArrayList<AdditionalFeature> = arrayListOf()
    lateinit var actions: ScreenActions
    var mediaFilters: ArrayList<MediaFilter> = arrayListOf()
    var columnCount = 3
    var pickMode = PickMode.BATCH_SINGLE
    var theme = Theme.DARK
    var language = LanguageName.ENGLISH
}
