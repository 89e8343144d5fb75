/*
 * Holds the background settings of the clip selected in the editor. Each action first calls
 * findBackgroundProcess, which reloads the list from the supplied getter and binds currentProcess
 * to the entry that matches the selected element. The action then writes the type, content and
 * blur into that process and recomputes showImageControls. The two button lists are built once in
 * init and read by the row content, and viewTypeSelector picks which feature view is shown.
 */
package app.editor.background

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.AppSettings
import app.editor.model.ColorModel
import app.editor.viewmodel.EditorController
import app.model.ButtonItem
import app.state.StateUtils
import app.storage.ScreenUtils
import app.timeline.TimelineItem
import app.timeline.process.BackgroundProcessModel
import app.timeline.process.ScopeModel
import app.editor.toolmenu.ButtonConstants
import app.editor.toolmenu.ToolMenuItems
import app.background.BlurModel
import adjustment.BackgroundPatternDraft
import file.models.ImageFileModel
import com.draranor.editor.data.enums.BackgroundType
import com.draranor.editor.data.enums.EditorFeatureType
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import com.draranor.editor.data.enums.ScopeType
import java.util.UUID

class BackgroundViewModel(
    private val getBackgroundList: () -> ArrayList<TimelineItem>,
    private val listener: EditorController,
): ViewModel() {

    /**
     * This is bound by findBackgroundProcess, which init calls, so it is set before any other
     * method runs.
     */
    lateinit var currentProcess: BackgroundProcessModel
    var isUpdating: Boolean = false
    /**
     * Both values come from the screen width, so a screen 1000 wide gives the pair (300, 500).
     */
    val thumbnailSize = Pair(ScreenUtils.screenSize.width * 0.3f, ScreenUtils.screenSize.width * 0.5f)
    val showImageControls = mutableStateOf(false)
    val viewTypeSelector =
        StateUtils.createState(initialValue = EditorFeatureViewType.INTERMEDIATE_BACKGROUND)


    val bottomFeatures = arrayListOf<ButtonItem>()
    val topFeatures = arrayListOf<ButtonItem>()

    var backgroundList: ArrayList<TimelineItem> = arrayListOf()

    init {
        backgroundList = getBackgroundList()
        findBackgroundProcess()
        topFeatures.apply {
            add(
                ButtonItem(
                    EditorFeatureType.NONE.featureName,
                    true,
                    ButtonConstants.noneIcon,
                    false,
                    false
                )
            )
            add(
                ButtonItem(
                    AppSettings.languageStrings.blur,
                    false,
                    ButtonConstants.topOptionIcon,
                    false,
                    false
                )
            )
        }

        bottomFeatures.apply {
            add(ToolMenuItems.subtitleTool())
            add(
                ButtonItem(
                    AppSettings.languageStrings.pattern,
                    false,
                    ButtonConstants.bottomOptionIcon,
                    false,
                    false
                )
            )
            add(ToolMenuItems.alternateTool())
        }
    }


    fun updateControlVisibility(){
        currentProcess.apply {
            // Image controls show only for types other than color and gradient, such as frame,
            // image or pattern.
            showImageControls.value = type != BackgroundType.BG_COLOR && type != BackgroundType.BG_GRADIENT
        }
    }

    fun applyColorBackground(model: ColorModel) {
        findBackgroundProcess()
        with(currentProcess) {
            type = BackgroundType.BG_COLOR
            this.color = model
            // The blur is reset when the type changes to color, gradient or image, while frame and
            // pattern keep the existing blur.
            blur = BlurModel()
            updateControlVisibility()
        }
    }

    /** The blur panel's blur, on the selected clip's background. */
    fun onSliderChange(blur: BlurModel) {
        // The process is looked up again so the blur lands on the clip selected now, even if the
        // selection has changed.
        findBackgroundProcess()
        currentProcess.blur = blur
    }

    /** The clip's own frame as its background. */
    fun onMediaPicker() {
        findBackgroundProcess()
        currentProcess.type = BackgroundType.BG_FRAME
        updateControlVisibility()
    }

    /** A picked image as the background: a copy of the model, with the blur reset. */
    fun onImageBackgroundSelected(image: ImageFileModel) {
        findBackgroundProcess()
        currentProcess.type = BackgroundType.BG_IMAGE
        currentProcess.image = image.copy()
        currentProcess.blur = BlurModel()
        updateControlVisibility()
    }

    fun onPatternSelected(pattern: BackgroundPatternDraft) {
        findBackgroundProcess()
        currentProcess.type = BackgroundType.BG_PATTERN
        currentProcess.pattern = pattern
        updateControlVisibility()
    }

    /**
     * A match needs both the Background timeline type and a style label equal to the selected
     * element's label. The nullable cast turns no match into null.
     */
    fun findBackgroundProcess() {
        backgroundList = getBackgroundList()
        var tempBackgroundProcess =
            backgroundList.find {
                it.getType2() == FeatureTimelineType.Background && listener.getSelectedElement().getLabel2() == it.getStyle().label
            } as BackgroundProcessModel?

        if(tempBackgroundProcess == null) {
            // A new process gets a random UUID id and a LOCAL_SINGULAR scope that carries the
            // selected element's label, and it is appended to the fetched list.
            tempBackgroundProcess =
                BackgroundProcessModel(id = UUID.randomUUID().toString()).apply {
                    scopeModel = ScopeModel(ScopeType.LOCAL_SINGULAR, label = listener.getSelectedElement().getLabel2())
                }
            backgroundList.add(tempBackgroundProcess)
        }
        currentProcess = tempBackgroundProcess
        // Visibility is recomputed on every lookup, so switching clips also updates the controls.
        updateControlVisibility()
    }

    fun showFeatureView(featureViewType: EditorFeatureViewType) {
        viewTypeSelector.value = featureViewType
    }
}
