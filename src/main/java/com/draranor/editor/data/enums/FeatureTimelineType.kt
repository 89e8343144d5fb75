package com.draranor.editor.data.enums

import kotlinx.serialization.Serializable

/**
 * The kind of a timeline item; icon names the drawable its timeline clip shows ("" for none).
 */
@Serializable
enum class FeatureTimelineType(val icon: String) {
    None(""),
    Crop("ic_timeline_crop"),
    Drag("ic_timeline_drag"),
    Flip("ic_timeline_flip"),
    Rotate("ic_timeline_rotate"),
    Scale("ic_timeline_scale"),
    Speed("ic_timeline_speed"),
    Volume("ic_timeline_volume"),
    Filter("ic_timeline_filter"),
    Adjust("ic_timeline_adjust"),
    Text("ic_timeline_text"),
    Sticker("ic_timeline_sticker"),
    Audio("ic_timeline_audio"),
    AddAudio("ic_timeline_audio"),
    SoundCollection("ic_timeline_audio"),
    Background("ic_timeline_background"),
    Pip("ic_timeline_pip"),
    EFFECTS("ic_timeline_effects")
}
