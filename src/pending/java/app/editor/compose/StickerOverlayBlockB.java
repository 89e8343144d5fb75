package app.editor.compose;

import f0.O0_2;

import kotlin.Pair;

/**
 * Re-invokes renderStickerOverlay with the stored pair, and the stored flags get bit 0 set through
 * O0_2.a.
 */
public final class StickerOverlayBlockB implements Tc.p_2 {
    public final EditorViewModel viewModel;
    public final Pair pair;
    public final int changed;

    public StickerOverlayBlockB(EditorViewModel viewModel, Pair pair, int changed) {
        this.viewModel = viewModel;
        this.pair = pair;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        ((Integer) obj2).getClass();
        int updatedFlags = O0_2.a(this.changed | 1);
        this.viewModel.renderStickerOverlay(this.pair, composer, updatedFlags);
        return Fc.z_2.a;
    }
}
