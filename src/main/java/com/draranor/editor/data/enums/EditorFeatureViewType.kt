/*
 * Lists the editor's feature panels and the FeaturesFieldValuesFB value that each one is logged
 * under. Most entries have a key of their own, but the mapping is not one-to-one, so a logKey
 * cannot be turned back into a single panel.
 */
package com.draranor.editor.data.enums

import com.draranor.editor.data.enums.firebase.FeaturesFieldValuesFB

/**
 * The editor's feature panels; logKey is the analytics feature each panel logs under.
 */
enum class EditorFeatureViewType(val logKey: FeaturesFieldValuesFB) {
    ALL(FeaturesFieldValuesFB.FEATURE_ALL),
    BASIC(FeaturesFieldValuesFB.FEATURE_BASIC),
    RATIO(FeaturesFieldValuesFB.FEATURE_RATIO),
    TRANSFORM(FeaturesFieldValuesFB.FEATURE_TRANSFORM),
    CROP(FeaturesFieldValuesFB.FEATURE_CROP),
    BgCOLOR(FeaturesFieldValuesFB.FEATURE_BG_COLOR),
    BgPATTERN(FeaturesFieldValuesFB.FEATURE_BG_PATTERN),
    BgIMAGE(FeaturesFieldValuesFB.FEATURE_BG_IMAGE),
    BgBLUR(FeaturesFieldValuesFB.FEATURE_BG_BLUR),
    TEXT(FeaturesFieldValuesFB.FEATURE_TEXT),
    AUDIO(FeaturesFieldValuesFB.FEATURE_AUDIO),
    STICKER(FeaturesFieldValuesFB.FEATURE_STICKER),
    VOLUME(FeaturesFieldValuesFB.FEATURE_VOLUME),
    ADJUST(FeaturesFieldValuesFB.FEATURE_ADJUST),
    FILTER(FeaturesFieldValuesFB.FEATURE_FILTER),
    /**
     * Logs as FEATURE_ADJUST, the same key as ADJUST, so logged events do not separate the two.
     */
    LOCAL_ADJUST(FeaturesFieldValuesFB.FEATURE_ADJUST),
    /**
     * Shares FEATURE_FILTER with FILTER in the same way.
     */
    LOCAL_FILTER(FeaturesFieldValuesFB.FEATURE_FILTER),
    TRANSITION(FeaturesFieldValuesFB.FEATURE_TRANSITION),
    /**
     * The normal and curve speed panels log under separate keys.
     */
    SPEED_NORMAL(FeaturesFieldValuesFB.FEATURE_SPEED_NORMAL),
    SPEED_CURVE(FeaturesFieldValuesFB.FEATURE_SPEED_CURVE),
    INTERMEDIATE_SPEED(FeaturesFieldValuesFB.FEATURE_INTERMEDIATE_SPEED),
    INTERMEDIATE_OVERLAY(FeaturesFieldValuesFB.FEATURE_INTERMEDIATE_OVERLAY),
    INTERMEDIATE_EDIT(FeaturesFieldValuesFB.FEATURE_INTERMEDIATE_EDIT),
    INTERMEDIATE_AUDIO(FeaturesFieldValuesFB.FEATURE_INTERMEDIATE_AUDIO),
    INTERMEDIATE_BACKGROUND(FeaturesFieldValuesFB.FEATURE_INTERMEDIATE_BACKGROUND),
    INTERMEDIATE_FILTER_ADJUST(FeaturesFieldValuesFB.FEATURE_INTERMEDIATE_FILTER_ADJUST),
    INTERMEDIATE_TEXT_STICKER(FeaturesFieldValuesFB.FEATURE_INTERMEDIATE_TEXT_STICKER),
    INTERMEDIATE_EFFECTS(FeaturesFieldValuesFB.FEATURE_INTERMEDIATE_EFFECTS),
    ENHANCE_VOICE(FeaturesFieldValuesFB.FEATURE_ENHANCE_VOICE),
    OVERLAY(FeaturesFieldValuesFB.FEATURE_OVERLAY),
    CAPTIONS(FeaturesFieldValuesFB.FEATURE_CAPTIONS),
    VIDEO_EFFECTS(FeaturesFieldValuesFB.FEATURE_VIDEO_EFFECTS),
    BODY_EFFECTS(FeaturesFieldValuesFB.FEATURE_BODY_EFFECTS),
    PHOTO_EFFECTS(FeaturesFieldValuesFB.FEATURE_PHOTO_EFFECTS),
    /**
     * AUDIO_SOUND through AUDIO_RECORD each have their own key, apart from AUDIO's.
     */
    AUDIO_SOUND(FeaturesFieldValuesFB.FEATURE_AUDIO_SOUND),
    AUDIO_EXTRACT(FeaturesFieldValuesFB.FEATURE_AUDIO_EXTRACT),
    AUDIO_VOLUME(FeaturesFieldValuesFB.FEATURE_AUDIO_VOLUME),
    AUDIO_RECORD(FeaturesFieldValuesFB.FEATURE_AUDIO_RECORD),
    /**
     * The seeking state has no feature key of its own and logs under FEATURE_NONE.
     */
    SEEKING_STATE(FeaturesFieldValuesFB.FEATURE_NONE)
}
