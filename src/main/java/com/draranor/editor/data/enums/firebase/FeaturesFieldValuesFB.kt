/*
 * Gives each editor feature a fixed lowercase text value held in featureTitle. Callers pass an
 * entry and read its featureTitle. Nothing here maps text back to an entry. Renaming a constant
 * changes only code references. Editing a string changes the value every consumer records, so
 * older and newer records would no longer match.
 */
package com.draranor.editor.data.enums.firebase

/**
 * Every featureTitle is distinct, including near pairs such as FEATURE_EXTRACT_AUDIO and
 * FEATURE_AUDIO_EXTRACT, so each constant yields its own value.
 */
enum class FeaturesFieldValuesFB(val featureTitle: String) {

    /**
     * FEATURE_ALL and FEATURE_NONE are ordinary entries with their own strings and have no special
     * meaning inside this enum.
     */
    FEATURE_ALL("all_feature"),
    FEATURE_MULTIPLE_VIDEO("multiple_video_feature"),
    FEATURE_SINGLE_VIDEO("single_video_feature"),
    FEATURE_ADD_VIDEO("add_video_feature"),
    FEATURE_NONE("none_feature"),
    FEATURE_RATIO("ratio_feature"),
    FEATURE_ROTATE("rotate_feature"),
    FEATURE_TRANSFORM("transform_feature"),
    FEATURE_BASIC("basic_feature"),
    FEATURE_FLIP("flip_feature"),
    FEATURE_CROP("crop_feature"),
    FEATURE_BG_COLOR("bg_color_feature"),
    FEATURE_BG_NONE("bg_none_feature"),
    FEATURE_BG_PATTERN("bg_pattern_feature"),
    FEATURE_BG_IMAGE("bg_image_feature"),
    FEATURE_BG_BLUR("bg_blur_feature"),
    FEATURE_TEXT("text_feature"),
    FEATURE_AUDIO("audio_feature"),
    FEATURE_SPLIT_VIDEO("split_video_feature"),
    FEATURE_DUPLICATE_VIDEO("duplicate_video_feature"),
    FEATURE_DELETE_VIDEO("delete_video_feature"),
    FEATURE_STICKER("sticker_feature"),
    FEATURE_VOLUME("volume_feature"),
    FEATURE_MUTE("mute_feature"),
    FEATURE_TRIM("trim_feature"),
    FEATURE_ADJUST("adjust_feature"),
    FEATURE_FILTER("filter_feature"),
    FEATURE_DRAG("drag_feature"),
    FEATURE_SCALE("scale_feature"),

    /**
     * Transition and speed entries start a second group. Entries with INTERMEDIATE in their names
     * sit beside single features in the same flat list.
     */
    FEATURE_TRANSITION("transition_feature"),
    FEATURE_TRANSITION_APPLY_ALL("transition_apply_all_feature"),
    FEATURE_SPEED_NORMAL("speed_normal_feature"),
    FEATURE_INTERMEDIATE_SPEED("intermediate_speed_feature"),
    FEATURE_INTERMEDIATE_OVERLAY("intermediate_overlay_feature"),
    FEATURE_INTERMEDIATE_EDIT("intermediate_edit_feature"),
    FEATURE_INTERMEDIATE_AUDIO("intermediate_audio_feature"),
    FEATURE_INTERMEDIATE_BACKGROUND("intermediate_background_feature"),
    /**
     * Unlike most entries, this value and the one below have no "_feature" suffix, so any code
     * building or matching values by that suffix misses them.
     */
    FEATURE_INTERMEDIATE_FILTER_ADJUST("intermediate_filter_adjust"),
    FEATURE_INTERMEDIATE_TEXT_STICKER("intermediate_text_sticker"),
    FEATURE_ENHANCE_VOICE("enhance_voice_feature"),
    FEATURE_REDUCE_NOISE("reduce_noise_feature"),
    FEATURE_EXTRACT_AUDIO("extract_audio_feature"),
    FEATURE_RECOVER_AUDIO("recover_audio_feature"),
    FEATURE_OVERLAY("overlay_feature"),
    FEATURE_CAPTIONS("captions_feature"),
    FEATURE_ANIMATIONS("animations_feature"),
    FEATURE_INTERMEDIATE_EFFECTS("intermediate_effects_feature"),
    FEATURE_VIDEO_EFFECTS("video_effects_feature"),
    FEATURE_BODY_EFFECTS("body_effects_feature"),
    FEATURE_PHOTO_EFFECTS("photo_effects_feature"),
    FEATURE_ISOLATE_VOICE("isolate_voice_feature"),

    /**
     * FEATURE_SPLIT_AUDIO is a separate value from FEATURE_SPLIT_VIDEO.
     */
    FEATURE_SPEED_CURVE("speed_curve_feature"),
    FEATURE_SPLIT_AUDIO("split_audio_feature"),

    /**
     * These audio entries differ from FEATURE_AUDIO, FEATURE_VOLUME and FEATURE_EXTRACT_AUDIO
     * above, and each yields its own string.
     */
    FEATURE_AUDIO_SOUND("audio_sound_feature"),
    FEATURE_AUDIO_EXTRACT("audio_extract_feature"),
    FEATURE_AUDIO_VOLUME("audio_volume_feature"),
    FEATURE_AUDIO_RECORD("audio_record_feature"),

    /**
     * The last entry has no trailing comma, so new entries added after it need one first.
     */
    FEATURE_REVERSE_VIDEO("reverse_video_feature"),
    FEATURE_REPLACE_VIDEO("replace_video_feature"),
    FEATURE_REMOVE_BG("remove_bg_feature"),
    FEATURE_BEATS("beats_feature"),
    FEATURE_AUDIO_EFFECTS("audio_effects_feature"),
    FEATURE_MASK("mask_feature"),
    FEATURE_OPACITY("opacity_feature"),
    FEATURE_TEXT_TO_AUDIO("text_to_audio_feature"),
    FEATURE_AUTO_CAPTIONS("auto_captions_feature"),
    FEATURE_TEXT_TO_SPEECH("text_to_speech_feature"),
    FEATURE_TEXT_ANIMATIONS("text_animations_feature"),
    FEATURE_TEXT_EFFECTS("text_effects_feature")
}
