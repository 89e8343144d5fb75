package com.draranor.editor.data.enums

import com.selvivan.video_merger.R
import kotlinx.serialization.Serializable

/**
 * The kind of a timeline item; icon is the drawable id (as a string) its timeline clip shows, ""
 * for none.
 */
@Serializable
enum class FeatureTimelineType(val icon: String) {
    None(""),
    Crop(R.drawable.tl_crop.toString()),
    Drag(R.drawable.tl_drag.toString()),
    Flip(R.drawable.tl_flip.toString()),
    Rotate(R.drawable.tl_rotate.toString()),
    Scale(R.drawable.tl_scale.toString()),
    Speed(R.drawable.tl_speed.toString()),
    Volume(R.drawable.tl_volume.toString()),
    Filter(R.drawable.tl_filter.toString()),
    Adjust(R.drawable.tl_adjust.toString()),
    Text(R.drawable.tl_text.toString()),
    Sticker(R.drawable.tl_sticker.toString()),
    Audio(R.drawable.tl_audio.toString()),
    AddAudio(R.drawable.tl_audio.toString()),
    SoundCollection(R.drawable.tl_audio.toString()),
    Background(R.drawable.tl_background.toString()),
    Pip(R.drawable.tl_pip.toString()),
    EFFECTS(R.drawable.tl_effects.toString())
}
