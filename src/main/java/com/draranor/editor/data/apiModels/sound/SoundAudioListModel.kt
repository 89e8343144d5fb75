package com.draranor.editor.data.apiModels.sound

import kotlinx.serialization.Serializable
import sound.SoundAudioModel

/**
 * A sound category of the server's sound list, with its sounds; the sound sheet's category: its id
 * filters the sounds (SoundAudioDraftModel.categoryId) and its name is shown. The default (-1)
 * stands for no category picked.
 */
@Serializable
data class SoundAudioListModel(val id: Int = -1, val name: String = "", val items: List<SoundAudioModel> = emptyList())
