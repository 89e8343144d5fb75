/*
 * Receives one value from a single-argument callback and, depending on the kind given at
 * construction, either adjusts a text border's solid opacity or opens the editor on a new draft
 * built from chosen videos. Kind 0 casts the context to TextStyleControls and the argument to
 * Float. Any other kind casts them to EditorAppNavigation and a list of VideoFileModel. A
 * mismatched type throws ClassCastException.
 */
package app.editor.handlers

import app.editor.navigation.EditorAppNavigation
import app.editor.model.DraftCardModel
import app.editor.text.TextUIModel
import com.draranor.editor.data.ScreenViewType
import com.draranor.editor.data.enums.ColorSelectionType
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition
import com.draranor.editor.data.enums.firebase.FirebaseEvents
import file.models.VideoFileModel
import app.EditorState
import app.device.AnalyticsLogger

class FileModelsHandler (private val context:Any,private val kind:Int):Function1<Any,Unit>{
    override fun invoke(p1: Any) {

        when (kind){
            0 -> (context as TextStyleControls).let{owner ->
                        val floatVal = p1 as Float

                        // Opacity is stored only while a border color is selected, but the change
                        // callback runs either way.
                        if ((owner.textContainerUtils.stateHolder.value as TextUIModel).borderUIModel.borderColorSelectionType.value != ColorSelectionType.None) {
                            owner.textContainerUtils.setSolidOpacity(floatVal)
                        }

                        owner.onChangedCallback.invoke()
            }
            else -> (context as EditorAppNavigation).let {owner ->
                val medias = (p1 as List<*>).map { it as VideoFileModel }
                // An empty list does nothing: no draft, no events and no screen change.
                if (medias.isNotEmpty()) {
                    val draft = DraftCardModel()
                    draft.thumbUri = medias.first().fileUri.toString()
                    // The first video supplies the thumbnail and title, and a null filePath throws
                    // here before the shared config is set.
                    draft.projectTitle = medias.first().filePath!!
                    draft.videoFileModelList = medias.toCollection(ArrayList())
                    EditorState.config = draft
                    AnalyticsLogger.logEvent(
                        FirebaseEvents.DRAFT_RELATED_EVENT.title,
                        FirebaseCustomDefinition.IMPRESSION.title,
                        "created_by",
                        true
                    )

                    // The second event name is the editor analytics title, an underscore, then
                    // this suffix.
                    val frl = owner.editorInterface.analyticsKeySuffix()

                    AnalyticsLogger.logEvent(
                        "${FirebaseEvents.KEY_VIDEO_EDITOR_ANALYTICS_EVENT.title}_$frl",
                        FirebaseCustomDefinition.IMPRESSION.title,
                        "video_editor_opened",
                        true
                    )

                    // The view state switches last, so EditorState.config already holds the draft
                    // when the screen changes.
                    owner.viewState.value = ScreenViewType.EDITOR


                }
            }
        }
    }
}
