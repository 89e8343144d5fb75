package com.draranor.editor.data.apiModels.sound

import kotlinx.serialization.Serializable
import sound.SoundAudioModel

/** A sound category of the server's sound list, with its sounds. */
@Serializable
data class SoundAudioListModel(val id: Int = 0, val items: List<SoundAudioModel> = emptyList())
