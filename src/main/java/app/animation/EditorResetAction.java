/*
 * Kotlin no-argument callback that, when invoked, saves the controller taken from the wrapped
 * panel. It then sets the watermark position from the media size factors, opens the intermediate
 * edit feature, sets the controller muted and active, and returns Unit.
 */
package app.animation;

import kotlin.Unit;

import com.draranor.editor.data.enums.EditorFeatureViewType;

import app.editor.viewmodel.EditorController;
import app.storage.MediaUtils;

import kotlin.jvm.functions.Function0;

public final class EditorResetAction implements Function0 {
    public final VolumeControlPanel editor;

    public EditorResetAction(VolumeControlPanel editor) {
        this.editor = editor;
    }

    @Override
    public final Object invoke() {
        EditorController controller = editor.getListener();
        // The save is called before the watermark, feature and flag setters, so it runs while the
        // controller still holds its earlier state.
        controller.save();
        controller.setWatermarkPosition(MediaUtils.INSTANCE.getSizeFactors());
        controller.openFeature(EditorFeatureViewType.INTERMEDIATE_EDIT);
        controller.setMuted(true);
        controller.setActive(true);
        return Unit.INSTANCE;
    }
}
