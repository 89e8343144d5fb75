/*
 * Invoke dispatches on four variants to a drawing method of the target. Variant 0 calls a filter
 * adjust view's AdjustFeature, 1 a text container panel's Sections, 2 an editor screen's
 * renderMediaPicker, and any other value a sound item view's AddIcon. Every branch forwards the
 * first argument and changed OR 1 through O0_2.a and returns z_2.a, and the Integer argument is
 * unboxed but unused.
 */
package app.editor.filteradjust;

import Fc.z_2;

import app.editor.handlers.TextContainerPanel;
import app.editor.viewmodel.EditorScreen;
import app.ui.soundaudio.SoundAudioItemView;

import f0.O0_2;

public final class StateRenderer implements Tc.p_2 {
    public final int variant;
    /**
     * Must be of the type cast in the branch the variant selects.
     */
    public final Object target;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                FilterAdjustIntermediateView filterAdjustIntermediateView = (FilterAdjustIntermediateView) this.target;
                f0.k composer = (f0.k) obj;
                ((Integer) obj2).intValue();
                filterAdjustIntermediateView.AdjustFeature(composer, O0_2.a(this.changed | 1));
                return z_2.a;
            case 1:
                TextContainerPanel textContainerPanel = (TextContainerPanel) this.target;
                f0.k composer2 = (f0.k) obj;
                ((Integer) obj2).intValue();
                textContainerPanel.Sections(composer2, O0_2.a(this.changed | 1));
                return z_2.a;
            // Makes the same call as the default branch of SlotRenderer.
            case 2:
                EditorScreen editorScreen = (EditorScreen) this.target;
                f0.k composer3 = (f0.k) obj;
                ((Integer) obj2).intValue();
                editorScreen.renderMediaPicker(composer3, O0_2.a(this.changed | 1));
                return z_2.a;
            default:
                SoundAudioItemView soundAudioItemView = (SoundAudioItemView) this.target;
                f0.k composer4 = (f0.k) obj;
                ((Integer) obj2).intValue();
                soundAudioItemView.AddIcon(composer4, O0_2.a(this.changed | 1));
                return z_2.a;
        }
    }

    /**
     * The first int is changed and the second is the variant, so (8, 3, itemView) calls AddIcon
     * with 8 | 1 = 9.
     */
    public StateRenderer(int i, int i2, Object obj) {
        this.variant = i2;
        this.target = obj;
        this.changed = i;
    }
}
