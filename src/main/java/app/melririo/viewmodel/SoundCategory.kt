package app.melririo.viewmodel

/**
 * A sound category of the sound sheet: its id filters the sounds (SoundAudioDraftModel.categoryId)
 * and its name is shown. The default (-1) stands for no category picked.
 */
data class SoundCategory(
    val id: Int = -1,
    val name: String = "",
)
