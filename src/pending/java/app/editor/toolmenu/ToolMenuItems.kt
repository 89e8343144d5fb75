package app.editor.toolmenu

import app.AppSettings
import app.model.ButtonItem
import com.draranor.editor.data.enums.EditorFeatureType

/**
 * Centralized registry for all tool menu button items.
 */
object ToolMenuItems {

    // ================================================================================
    // CORE NAVIGATION TOOLS
    // ================================================================================

    fun backTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.BACK.featureName,
        isEnable = true,
        icon = "",
        isHasSubList = false,
        isLocked = false
    )

    /**
     * Each fun in this object builds a new ButtonItem on every call, so callers never share an
     * instance returned by a fun.
     */
    fun doneTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.DONE.featureName,
        isEnable = true,
        icon = "",
        isHasSubList = false,
        isLocked = false
    )

    /**
     * The core tools take their label from EditorFeatureType.featureName, while the advanced, clip
     * and overlay tools further down read AppSettings.languageStrings instead.
     */
    fun cancelTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.CANCEL.featureName,
        isEnable = true,
        icon = "",
        isHasSubList = false,
        isLocked = false
    )

    fun exportTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.EXPORT.featureName,
        isEnable = true,
        icon = "",
        isHasSubList = false,
        isLocked = false
    )

    fun undoTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.UNDO.featureName,
        isEnable = true,
        icon = "",
        isHasSubList = false,
        isLocked = false
    )

    fun redoTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.REDO.featureName,
        isEnable = true,
        icon = "",
        isHasSubList = false,
        isLocked = false
    )

    fun togglePlayPause(): ButtonItem = ButtonItem(
        name = EditorFeatureType.TOGGLE_PLAY_PAUSE.featureName,
        isEnable = true,
        icon = "",
        isHasSubList = false,
        isLocked = false
    )

    fun fitToScreen(): ButtonItem = ButtonItem(
        name = EditorFeatureType.FIT_TO_SCREEN.featureName,
        isEnable = true,
        icon = "",
        isHasSubList = false,
        isLocked = false
    )

    // ================================================================================
    // CONTINGENT TOOLS
    // ================================================================================

    fun editTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.EDIT.featureName,
        isEnable = true,
        icon = ButtonConstants.editToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun extractTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.EXTRACT.featureName,
        isEnable = true,
        icon = ButtonConstants.extractToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun duplicateTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.DUPLICATE.featureName,
        isEnable = true,
        icon = ButtonConstants.duplicateToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun deleteTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.DELETE.featureName,
        isEnable = true,
        icon = ButtonConstants.deleteToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    // ================================================================================
    // STANDALONE MEDIA & VISUAL TOOLS
    // ================================================================================

    fun addText(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_TEXT.featureName,
        isEnable = true,
        icon = ButtonConstants.addTextIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun addSticker(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_STICKER.featureName,
        isEnable = true,
        icon = ButtonConstants.addStickerIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun addFilter(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_FILTER.featureName,
        isEnable = true,
        icon = ButtonConstants.addFilterIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun addAdjust(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_ADJUST.featureName,
        isEnable = true,
        icon = ButtonConstants.addAdjustIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun addSound(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_SOUND.featureName,
        isEnable = true,
        icon = ButtonConstants.addSoundIcon,
        isHasSubList = false,
        isLocked = false
    )

    // ================================================================================
    // STANDALONE AUDIO TOOLS
    // ================================================================================

    val recordAudioItem: ButtonItem = ButtonItem(
        name = EditorFeatureType.RECORD_AUDIO.featureName,
        isEnable = true,
        icon = ButtonConstants.recordAudioIcon,
        isHasSubList = true,
        isLocked = false
    )

    // ================================================================================
    // ADD AUDIO & AUDIO ADJUSTMENTS
    // ================================================================================

    fun addAudio(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_AUDIO.featureName,
        isEnable = true,
        icon = ButtonConstants.addAudioIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun splitAudio(): ButtonItem = ButtonItem(
        name = EditorFeatureType.SPLIT_AUDIO.featureName,
        isEnable = true,
        icon = ButtonConstants.splitAudioIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun recoverAudio(): ButtonItem = ButtonItem(
        name = EditorFeatureType.RECOVER_AUDIO.featureName,
        isEnable = true,
        icon = ButtonConstants.recoverAudioIcon,
        isHasSubList = false,
        isLocked = false
    )

    /**
     * This shares recoverAudio's icon, so the two buttons differ only by name.
     */
    fun extractAudio(): ButtonItem = ButtonItem(
        name = EditorFeatureType.EXTRACT_AUDIO.featureName,
        isEnable = true,
        icon = ButtonConstants.recoverAudioIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun audioVolume(): ButtonItem = ButtonItem(
        name = EditorFeatureType.AUDIO_VOLUME.featureName,
        isEnable = true,
        icon = ButtonConstants.audioVolumeIcon,
        isHasSubList = false,
        isLocked = false
    )

    // ================================================================================
    // STANDALONE ADVANCED TOOLS
    // ================================================================================

    fun captions(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.captions,
        isEnable = true,
        icon = ButtonConstants.captionsIcon,
        isHasSubList = false,
        isLocked = false
    )

    /**
     * Labels from AppSettings.languageStrings are read when the fun is called, so the menu shows
     * whatever strings are current at the time it is built.
     */
    fun textToAudio(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.textToAudio,
        isEnable = true,
        icon = ButtonConstants.textToAudioIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun textTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.text,
        isEnable = true,
        icon = ButtonConstants.textToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun textToSpeech(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.textToSpeech,
        isEnable = true,
        icon = ButtonConstants.textToSpeechIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun effectsTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.effects,
        isEnable = true,
        icon = ButtonConstants.effectsToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun photoEffects(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.photoEffects,
        isEnable = true,
        icon = ButtonConstants.photoEffectsIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun videoEffects(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.videoEffects,
        isEnable = true,
        icon = ButtonConstants.videoEffectsIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun bodyEffects(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.bodyEffects,
        isEnable = true,
        icon = ButtonConstants.bodyEffectsIcon,
        isHasSubList = false,
        isLocked = false
    )

    /**
     * This is the only item here that sets isLocked to true, and it stays enabled while locked.
     */
    fun reduceNoise(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.reduceNoise,
        isEnable = true,
        icon = ButtonConstants.reduceNoiseIcon,
        isHasSubList = false,
        isLocked = true
    )

    fun isolateVoice(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.isolateVoice,
        isEnable = true,
        icon = ButtonConstants.isolateVoiceIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun enhanceVoice(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.enhanceVoice,
        isEnable = true,
        icon = ButtonConstants.enhanceVoiceIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun animationPresets(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.animations,
        isEnable = true,
        icon = ButtonConstants.animationPresetsIcon,
        isHasSubList = false,
        isLocked = false
    )

    /**
     * This uses the same overlayIcon as addOverlayItem.
     */
    fun overlayTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.overlay,
        isEnable = true,
        icon = ButtonConstants.overlayIcon,
        isHasSubList = false,
        isLocked = false
    )

    /**
     * This has the same label as replaceItem but a different icon, so a match on name alone cannot
     * tell the two apart.
     */
    fun replaceVisual(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.replace,
        isEnable = true,
        icon = ButtonConstants.replaceVisualIcon,
        isHasSubList = false,
        isLocked = false
    )

    /**
     * This has the same label as effectsTool but a different icon, so the two cannot be told apart
     * by name.
     */
    fun effectsPanel(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.effects,
        isEnable = true,
        icon = ButtonConstants.effectsPanelIcon,
        isHasSubList = false,
        isLocked = false
    )

    /**
     * This has the same label as animationPresets but a different icon, so the two cannot be told
     * apart by name.
     */
    fun animationTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.animations,
        isEnable = true,
        icon = ButtonConstants.animationToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    // ================================================================================
    // CLIP GROUP — VIDEO TOOLS
    // ================================================================================

    fun presetTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.transform,
        isEnable = true,
        icon = ButtonConstants.presetToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun lookupTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.aspectAndCrop,
        isEnable = true,
        icon = ButtonConstants.lookupToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    /**
     * This is built disabled; together with lockedTool, quaternaryTool and subtitleTool, it is one
     * of the only items here with isEnable false.
     */
    fun configuredTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.background,
        isEnable = false,
        icon = ButtonConstants.configuredToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun disabledTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.aiTools,
        isEnable = true,
        icon = ButtonConstants.disabledToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    // Shares the edit tool's icon
    fun variantTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.autoAdjust,
        isEnable = true,
        icon = ButtonConstants.editToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    // ================================================================================
    // OVERLAY GROUP TOOLS
    // ================================================================================

    val addOverlayItem: ButtonItem = ButtonItem(
        name = "Add Overlay",
        isEnable = true,
        icon = ButtonConstants.overlayIcon,
        isHasSubList = false,
        isLocked = false
    )

    /**
     * This is disabled but not locked, because isEnable and isLocked are set independently.
     */
    fun lockedTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.masking,
        isEnable = false,
        icon = ButtonConstants.lockedToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun secondaryTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.chromaKeying,
        isEnable = true,
        icon = ButtonConstants.secondaryToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun tertiaryTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.projection,
        isEnable = true,
        icon = ButtonConstants.tertiaryToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun quaternaryTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.liquify,
        isEnable = false,
        icon = ButtonConstants.quaternaryToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun subtitleTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.spot,
        isEnable = false,
        icon = ButtonConstants.subtitleToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    fun alternateTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.draw,
        isEnable = true,
        icon = ButtonConstants.alternateToolIcon,
        isHasSubList = false,
        isLocked = false
    )

    // ================================================================================
    // TIMELINE CONTROLS
    // ================================================================================

    val dismissTimelineSelection: ButtonItem = ButtonItem(
        name = " dismissTimelineSelection",
        isEnable = true,
        icon = "",
        isHasSubList = false,
        isLocked = false
    )

    // ================================================================================
    // SUB-TOOL ITEMS
    // ================================================================================

    val reverseItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.audioReverse,
        isEnable = true,
        icon = ButtonConstants.reverseIcon,
        isHasSubList = false
    )

    /**
     * Like every val in this object, this is built once when ToolMenuItems is first initialized.
     * Its label is the languageStrings value at that moment, and all callers share this one
     * instance.
     */
    val replaceItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.replace,
        isEnable = true,
        icon = ButtonConstants.replaceIcon,
        isHasSubList = false
    )

    /**
     * This and the items after it leave isHasSubList and isLocked to ButtonItem's defaults.
     */
    val removeBgItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.removeBg,
        isEnable = true,
        icon = ButtonConstants.removeBgIcon
    )

    val beatsItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.musicBeats,
        isEnable = true,
        icon = ButtonConstants.beatsIcon
    )

    val audioEffectsItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.audioEffects,
        isEnable = true,
        icon = ButtonConstants.audioEffectsIcon
    )

    val opacityItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.opacity,
        isEnable = true,
        icon = ButtonConstants.opacityIcon
    )

    val maskItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.mask,
        isEnable = true,
        icon = ButtonConstants.maskIcon
    )

    /**
     * Unlike the sub-tool items just above, this sets isHasSubList and isLocked explicitly.
     */
    val normalItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.normal,
        isEnable = true,
        icon = ButtonConstants.normalIcon,
        isHasSubList = false,
        isLocked = false
    )

    val curveItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.curve,
        isEnable = true,
        icon = ButtonConstants.curveIcon,
        isHasSubList = false,
        isLocked = false
    )
}
