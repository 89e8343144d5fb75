/*
 * Builds the ButtonItem descriptors that the editor's tool menus display, one factory function or
 * property per tool. Each entry sets a display label, an enabled flag, an icon reference from
 * ButtonConstants and the isNew and isAi badges. Labels come from EditorFeatureType feature names
 * for the navigation, media and audio groups, from AppSettings.languageStrings for the later
 * groups, and from fixed literals in two properties. Each function builds a fresh ButtonItem on
 * every call and reads its label at that moment. Each val is built once, when the object is first
 * initialized, and the same instance is then shared by every caller. No entry depends on another,
 * so callers may request them in any order.
 */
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
        isEnabled = true,
        icon = "",
        isNew = false,
        isAi = false
    )

    /**
     * Unlike the other navigation entries, which pass an empty icon string, this one carries
     * ButtonConstants.DONE as its icon.
     */
    fun doneTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.DONE.featureName,
        isEnabled = true,
        icon = ButtonConstants.DONE,
        isNew = false,
        isAi = false
    )

    /**
     * Like backTool, this passes an empty icon string, so how an iconless button is drawn is
     * decided wherever ButtonItem is rendered.
     */
    fun cancelTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.CANCEL.featureName,
        isEnabled = true,
        icon = "",
        isNew = false,
        isAi = false
    )

    /**
     * Export takes its label from the EXPORT feature type and, like most of this group, has no
     * icon.
     */
    fun exportTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.EXPORT.featureName,
        isEnabled = true,
        icon = "",
        isNew = false,
        isAi = false
    )

    /**
     * Undo and redo set identical flags, so the two items differ only in which EditorFeatureType
     * supplies their featureName.
     */
    fun undoTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.UNDO.featureName,
        isEnabled = true,
        icon = "",
        isNew = false,
        isAi = false
    )

    /**
     * Created enabled even when there is nothing to redo, because this factory reads no editor
     * history state.
     */
    fun redoTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.REDO.featureName,
        isEnabled = true,
        icon = "",
        isNew = false,
        isAi = false
    )

    /**
     * A single item stands for both play and pause, and its label comes from the one
     * TOGGLE_PLAY_PAUSE feature type.
     */
    fun togglePlayPause(): ButtonItem = ButtonItem(
        name = EditorFeatureType.TOGGLE_PLAY_PAUSE.featureName,
        isEnabled = true,
        icon = "",
        isNew = false,
        isAi = false
    )

    /**
     * Closes the navigation group, in which every label comes from EditorFeatureType rather than
     * from the localized strings.
     */
    fun fitToScreen(): ButtonItem = ButtonItem(
        name = EditorFeatureType.FIT_TO_SCREEN.featureName,
        isEnabled = true,
        icon = "",
        isNew = false,
        isAi = false
    )

    // ================================================================================
    // CONTINGENT TOOLS
    // ================================================================================

    fun editTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.EDIT.featureName,
        isEnabled = true,
        icon = ButtonConstants.editToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Contingent tools from editTool through deleteTool each pair an EditorFeatureType label with
     * their own ButtonConstants icon and leave both badges off.
     */
    fun extractTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.EXTRACT.featureName,
        isEnabled = true,
        icon = ButtonConstants.extractToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Built fresh on each call, so two menus that both show duplicate receive distinct ButtonItem
     * instances.
     */
    fun duplicateTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.DUPLICATE.featureName,
        isEnabled = true,
        icon = ButtonConstants.duplicateToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Delete is created enabled like the rest of its group, and nothing here checks whether
     * anything is selected.
     */
    fun deleteTool(): ButtonItem = ButtonItem(
        name = EditorFeatureType.DELETE.featureName,
        isEnabled = true,
        icon = ButtonConstants.deleteToolIcon,
        isNew = false,
        isAi = false
    )

    // ================================================================================
    // STANDALONE MEDIA & VISUAL TOOLS
    // ================================================================================

    fun addText(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_TEXT.featureName,
        isEnabled = true,
        icon = ButtonConstants.addTextIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Media tools from addText through addSound all follow one pattern: a feature-type label, a
     * dedicated icon, and both badges off.
     */
    fun addSticker(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_STICKER.featureName,
        isEnabled = true,
        icon = ButtonConstants.addStickerIcon,
        isNew = false,
        isAi = false
    )

    /**
     * addFilter and addAdjust are separate feature types with separate icons, even though both sit
     * in the visual group.
     */
    fun addFilter(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_FILTER.featureName,
        isEnabled = true,
        icon = ButtonConstants.addFilterIcon,
        isNew = false,
        isAi = false
    )

    fun addAdjust(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_ADJUST.featureName,
        isEnabled = true,
        icon = ButtonConstants.addAdjustIcon,
        isNew = false,
        isAi = false
    )

    fun addSound(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_SOUND.featureName,
        isEnabled = true,
        icon = ButtonConstants.addSoundIcon,
        isNew = false,
        isAi = false
    )

    // ================================================================================
    // STANDALONE AUDIO TOOLS
    // ================================================================================

    val recordAudioItem: ButtonItem = ButtonItem(
        name = EditorFeatureType.RECORD_AUDIO.featureName,
        isEnabled = true,
        icon = ButtonConstants.recordAudioIcon,
        isNew = true,
        isAi = false
    )

    // ================================================================================
    // ADD AUDIO & AUDIO ADJUSTMENTS
    // ================================================================================

    fun addAudio(): ButtonItem = ButtonItem(
        name = EditorFeatureType.ADD_AUDIO.featureName,
        isEnabled = true,
        icon = ButtonConstants.addAudioIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Splitting, recovering and extracting audio are separate feature types, and each looks up its
     * label through its own featureName.
     */
    fun splitAudio(): ButtonItem = ButtonItem(
        name = EditorFeatureType.SPLIT_AUDIO.featureName,
        isEnabled = true,
        icon = ButtonConstants.splitAudioIcon,
        isNew = false,
        isAi = false
    )

    fun recoverAudio(): ButtonItem = ButtonItem(
        name = EditorFeatureType.RECOVER_AUDIO.featureName,
        isEnabled = true,
        icon = ButtonConstants.recoverAudioIcon,
        isNew = false,
        isAi = false
    )

    fun extractAudio(): ButtonItem = ButtonItem(
        name = EditorFeatureType.EXTRACT_AUDIO.featureName,
        isEnabled = true,
        icon = ButtonConstants.recoverAudioIcon,
        isNew = false,
        isAi = false
    )

    /**
     * audioVolume is the last entry labelled from EditorFeatureType, and every later entry reads
     * its label from AppSettings.languageStrings or from a literal.
     */
    fun audioVolume(): ButtonItem = ButtonItem(
        name = EditorFeatureType.AUDIO_VOLUME.featureName,
        isEnabled = true,
        icon = ButtonConstants.audioVolumeIcon,
        isNew = false,
        isAi = false
    )

    // ================================================================================
    // STANDALONE ADVANCED TOOLS
    // ================================================================================

    fun captions(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.captions,
        isEnabled = true,
        icon = ButtonConstants.captionsIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Because these labels are read from AppSettings.languageStrings each time the function runs,
     * items built after a language change carry the new text.
     */
    fun textToAudio(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.textToAudio,
        isEnabled = true,
        icon = ButtonConstants.textToAudioIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Labelled with languageStrings.text, while textToSpeech below is a separate item with its own
     * string and icon.
     */
    fun textTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.text,
        isEnabled = true,
        icon = ButtonConstants.textToolIcon,
        isNew = false,
        isAi = false
    )

    fun textToSpeech(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.textToSpeech,
        isEnabled = true,
        icon = ButtonConstants.textToSpeechIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Shares languageStrings.effects with effectsPanel, so the two items carry the same label and
     * differ only in their icons.
     */
    fun effectsTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.effects,
        isEnabled = true,
        icon = ButtonConstants.effectsToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * photoEffects, videoEffects and bodyEffects each read their own localized string and their
     * own icon.
     */
    fun photoEffects(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.photoEffects,
        isEnabled = true,
        icon = ButtonConstants.photoEffectsIcon,
        isNew = false,
        isAi = false
    )

    fun videoEffects(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.videoEffects,
        isEnabled = true,
        icon = ButtonConstants.videoEffectsIcon,
        isNew = false,
        isAi = false
    )

    fun bodyEffects(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.bodyEffects,
        isEnabled = true,
        icon = ButtonConstants.bodyEffectsIcon,
        isNew = false,
        isAi = false
    )

    /**
     * This is the only item here that sets isAi to true, and it stays enabled while locked.
     */
    fun reduceNoise(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.reduceNoise,
        isEnabled = true,
        icon = ButtonConstants.reduceNoiseIcon,
        isNew = false,
        isAi = true
    )

    /**
     * Unlike reduceNoise just above, this passes isAi = false, so no AI badge is requested for
     * voice isolation.
     */
    fun isolateVoice(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.isolateVoice,
        isEnabled = true,
        icon = ButtonConstants.isolateVoiceIcon,
        isNew = false,
        isAi = false
    )

    fun enhanceVoice(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.enhanceVoice,
        isEnabled = true,
        icon = ButtonConstants.enhanceVoiceIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Shares languageStrings.animations with animationTool, and only the icon
     * (animationPresetsIcon versus animationToolIcon) tells the two apart.
     */
    fun animationPresets(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.animations,
        isEnabled = true,
        icon = ButtonConstants.animationPresetsIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Uses ButtonConstants.overlayIcon, the same icon as addOverlayItem, but takes its label from
     * languageStrings.overlay instead of a literal.
     */
    fun overlayTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.overlay,
        isEnabled = true,
        icon = ButtonConstants.overlayIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Labelled with languageStrings.replace, the same string as replaceItem further down, yet
     * built fresh per call and given replaceVisualIcon.
     */
    fun replaceVisual(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.replace,
        isEnabled = true,
        icon = ButtonConstants.replaceVisualIcon,
        isNew = false,
        isAi = false
    )

    fun effectsPanel(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.effects,
        isEnabled = true,
        icon = ButtonConstants.effectsPanelIcon,
        isNew = false,
        isAi = false
    )

    fun animationTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.animations,
        isEnabled = true,
        icon = ButtonConstants.animationToolIcon,
        isNew = false,
        isAi = false
    )

    // ================================================================================
    // CLIP GROUP — VIDEO TOOLS
    // ================================================================================

    fun presetTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.transform,
        isEnabled = true,
        icon = ButtonConstants.presetToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * The label comes from languageStrings.aspectAndCrop, so the text on screen does not follow
     * the function name.
     */
    fun lookupTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.aspectAndCrop,
        isEnabled = true,
        icon = ButtonConstants.lookupToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * One of four entries created with isEnabled = false, along with lockedTool, quaternaryTool
     * and subtitleTool, and labelled with languageStrings.background.
     */
    fun configuredTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.background,
        isEnabled = false,
        icon = ButtonConstants.configuredToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Despite the function name, this entry is created with isEnabled = true, is labelled with
     * languageStrings.aiTools and passes isAi = false.
     */
    fun disabledTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.aiTools,
        isEnabled = true,
        icon = ButtonConstants.disabledToolIcon,
        isNew = false,
        isAi = false
    )

    // Shares the edit tool's icon
    fun variantTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.autoAdjust,
        isEnabled = true,
        icon = ButtonConstants.editToolIcon,
        isNew = false,
        isAi = false
    )

    // ================================================================================
    // OVERLAY GROUP TOOLS
    // ================================================================================

    val addOverlayItem: ButtonItem = ButtonItem(
        name = "Add Overlay",
        isEnabled = true,
        icon = ButtonConstants.overlayIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Created disabled and labelled with languageStrings.masking, and each call returns a new
     * instance that starts disabled again.
     */
    fun lockedTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.masking,
        isEnabled = false,
        icon = ButtonConstants.lockedToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Labelled with languageStrings.chromaKeying and created enabled with its own icon.
     */
    fun secondaryTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.chromaKeying,
        isEnabled = true,
        icon = ButtonConstants.secondaryToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Labelled with languageStrings.projection and created enabled.
     */
    fun tertiaryTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.projection,
        isEnabled = true,
        icon = ButtonConstants.tertiaryToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Labelled with languageStrings.liquify and created with isEnabled = false.
     */
    fun quaternaryTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.liquify,
        isEnabled = false,
        icon = ButtonConstants.quaternaryToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Labelled with languageStrings.spot rather than any subtitle string, and created disabled.
     */
    fun subtitleTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.spot,
        isEnabled = false,
        icon = ButtonConstants.subtitleToolIcon,
        isNew = false,
        isAi = false
    )

    /**
     * Closes the overlay group and is labelled with languageStrings.draw and created enabled.
     */
    fun alternateTool(): ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.draw,
        isEnabled = true,
        icon = ButtonConstants.alternateToolIcon,
        isNew = false,
        isAi = false
    )

    // ================================================================================
    // TIMELINE CONTROLS
    // ================================================================================

    val dismissTimelineSelection: ButtonItem = ButtonItem(
        name = " dismissTimelineSelection",
        isEnabled = true,
        icon = "",
        isNew = false,
        isAi = false
    )

    // ================================================================================
    // SUB-TOOL ITEMS
    // ================================================================================

    val reverseItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.audioReverse,
        isEnabled = true,
        icon = ButtonConstants.reverseIcon,
        isNew = false
    )

    /**
     * Like every val here, this is built once when ToolMenuItems is first initialized, so its
     * localized label keeps the language active at that moment, and all callers share this one
     * instance.
     */
    val replaceItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.replace,
        isEnabled = true,
        icon = ButtonConstants.replaceIcon,
        isNew = false
    )

    /**
     * Omits both isNew and isAi, so both take whatever defaults ButtonItem declares, whereas
     * reverseItem and replaceItem omit only isAi.
     */
    val removeBgItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.removeBg,
        isEnabled = true,
        icon = ButtonConstants.removeBgIcon
    )

    /**
     * beatsItem, audioEffectsItem, opacityItem and maskItem use the same shortened argument list
     * as removeBgItem and rely on the same defaults.
     */
    val beatsItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.musicBeats,
        isEnabled = true,
        icon = ButtonConstants.beatsIcon
    )

    val audioEffectsItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.audioEffects,
        isEnabled = true,
        icon = ButtonConstants.audioEffectsIcon
    )

    /**
     * Labelled with languageStrings.opacity and built once with the object, like the other
     * sub-tool items.
     */
    val opacityItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.opacity,
        isEnabled = true,
        icon = ButtonConstants.opacityIcon
    )

    val maskItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.mask,
        isEnabled = true,
        icon = ButtonConstants.maskIcon
    )

    /**
     * normalItem and curveItem again pass every flag explicitly, so neither depends on
     * ButtonItem's default parameter values.
     */
    val normalItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.normal,
        isEnabled = true,
        icon = ButtonConstants.normalIcon,
        isNew = false,
        isAi = false
    )

    /**
     * The last entry: a new tool whose label must follow language changes belongs in a function,
     * while a val gives one shared instance with a label fixed at first initialization.
     */
    val curveItem: ButtonItem = ButtonItem(
        name = AppSettings.languageStrings.curve,
        isEnabled = true,
        icon = ButtonConstants.curveIcon,
        isNew = false,
        isAi = false
    )
}
