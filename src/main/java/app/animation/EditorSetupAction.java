/*
 * Kotlin no-argument callback that runs the same steps, in the same order, as the reset action. It
 * saves the panel's controller, sets the watermark position from the media size factors, opens the
 * intermediate edit feature, then marks the controller muted and active.
 */
package app.animation;

import kotlin.Unit;

import com.draranor.editor.data.enums.EditorFeatureViewType;

import app.editor.viewmodel.EditorController;
import app.storage.MediaUtils;

import kotlin.jvm.functions.Function0;

public final class EditorSetupAction implements Function0 {
    public final VolumeControlPanel editor;

    public EditorSetupAction(VolumeControlPanel editor) {
        this.editor = editor;
    }

    @Override
    public final Object invoke() {
        VolumeControlPanel editor = this.editor;
        // The listener is read from the panel once for the save and read again for the setters
        // below.
        editor.getListener().save();
        EditorController controller = editor.getListener();
        controller.setWatermarkPosition(MediaUtils.INSTANCE.getSizeFactors());
        controller.openFeature(EditorFeatureViewType.INTERMEDIATE_EDIT);
        controller.setMuted(true);
        controller.setActive(true);
        return Unit.INSTANCE;
    }
}
