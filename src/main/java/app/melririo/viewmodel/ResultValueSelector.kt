/*
 * Function object that returns a draft model's uuid unchanged.
 */
package app.melririo.viewmodel

import app.editor.model.SoundAudioDraftModel

internal class ResultValueSelector : (SoundAudioDraftModel) -> String {
    override fun invoke(it: SoundAudioDraftModel): String {
        return it.uuid
    }
}
