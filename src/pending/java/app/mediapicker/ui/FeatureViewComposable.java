/*
 * Re-runs one of three composables chosen by caseIndex, passing the stored subject, the Composer
 * and adjusted flags. owner and subject change type with the case: MediaPickerScreen with r_2 for
 * 0, TextStyleControls with Modifier for 1, and EditorFeaturePanel with EditorFeatureViewType
 * otherwise. Mismatched pairs throw ClassCastException on invoke.
 */
package app.mediapicker.ui;

import Fc.Unit;
import app.editor.handlers.TextStyleControls;
import app.editor.viewmodel.EditorFeaturePanel;
import androidx.compose.ui.Modifier;
import com.draranor.editor.data.enums.EditorFeatureViewType;
import f0.Composer;
import f0.O0_2;
import app.listeners.r_2;

// Recomposition callback; caseIndex selects the composable that is re-run.
public final class FeatureViewComposable implements Tc.Function2 {

    public final Object owner;
    public final Object subject;
    public final int flags;
    public final int caseIndex;

    /**
     * Arguments arrive in a different order from the fields: owner, flags, caseIndex, then
     * subject.
     */
    public FeatureViewComposable(Object owner, int flags, int caseIndex, Object subject) {
        this.caseIndex  = caseIndex;
        this.owner      = owner;
        this.subject    = subject;
        this.flags      = flags;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // Computed once before the switch, so every case passes the same value; bit 0 is set, so
        // flags 2 become 3.
        int changedFlags = O0_2.a(flags | 1);
        switch (caseIndex) {
            case 0: {
                MediaPickerScreen screen = (MediaPickerScreen) this.owner;
                r_2 gifImage             = (r_2)   this.subject;
                Composer composer        = (Composer) arg0;
                ((Integer) arg1).intValue();

                screen.showMediaList(gifImage, composer, changedFlags);
                return Unit.a;
            }
            case 1: {
                TextStyleControls controls  = (TextStyleControls) this.owner;
                Modifier modifier           = (Modifier) this.subject;
                Composer composer           = (Composer) arg0;
                ((Integer) arg1).intValue();

                controls.RenderSizeSlider(modifier, composer, changedFlags);
                return Unit.a;
            }
            default: {
                EditorFeaturePanel panel = (EditorFeaturePanel) this.owner;
                EditorFeatureViewType feature = (EditorFeatureViewType) this.subject;
                Composer composer        = (Composer) arg0;
                ((Integer) arg1).intValue();

                panel.renderEditFeature(feature, composer, changedFlags);
                return Unit.a;
            }
        }
    }
}
