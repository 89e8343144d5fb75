/*
 * Invoke calls a drawing method on the target, passing the stored argument, the first invoke
 * argument and changed with its lowest bit set. Variant 0 asks a filter adjust view to render a
 * selected feature view type. Any other variant asks media picker composables to draw the type
 * overlay for a media item. The Integer argument is unboxed but its value is unused.
 */
package app.editor.filteradjust;

import Fc.z_2;

import media.MediaItem;

import app.carousel.MediaPickerComposables;

import com.draranor.editor.data.enums.EditorFeatureViewType;

import f0.O0_2;

public final class FeatureViewRenderer implements Tc.p_2 {
    public final int variant;
    public final Object target;
    public final Object argument;
    public final int changed;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                FilterAdjustIntermediateView filterAdjustIntermediateView = (FilterAdjustIntermediateView) this.target;
                EditorFeatureViewType editorFeatureViewType = (EditorFeatureViewType) this.argument;
                f0.k composer = (f0.k) obj;
                ((Integer) obj2).intValue();
                filterAdjustIntermediateView.onFeatureSelected(editorFeatureViewType, composer, O0_2.a(this.changed | 1));
                return z_2.a;
            default:
                MediaPickerComposables mediaPickerComposables = (MediaPickerComposables) this.target;
                MediaItem mediaItem = (MediaItem) this.argument;
                f0.k composer2 = (f0.k) obj;
                ((Integer) obj2).intValue();
                mediaPickerComposables.drawTypeOverlay(mediaItem, composer2, O0_2.a(this.changed | 1));
                return z_2.a;
        }
    }

    /**
     * Parameters come in a different order from the fields: target, changed, variant, argument. So
     * (view, 2, 0, type) gives changed 2 and variant 0, and onFeatureSelected then receives 2 | 1
     * = 3.
     */
    public FeatureViewRenderer(Object obj, int i, int i2, Object obj2) {
        this.variant = i2;
        this.target = obj;
        this.argument = obj2;
        this.changed = i;
    }
}
