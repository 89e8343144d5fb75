package app.mediapicker.mediaList

import base.ContextHelper
import app.editor.viewmodel.EditorFeaturePanel

/**
 * Lazy provider shared by two call sites. [kind] 0 creates a [ContextHelper]
 * for the fragment's context; any other kind asks the editor panel's view model.
 */
class LazyProvider(
    private val source: Any,
    private val kind: Int,
) : kotlin.Function0<Any?> {
    /**
     * Each branch casts [source], so the cast throws if [source] does not match [kind].
     */
    override fun invoke(): Any? = when (kind) {
        0 -> ContextHelper((source as MediaListFragment).requireContext())
        else -> (source as EditorFeaturePanel).editorViewModel.provide()
    }
}
