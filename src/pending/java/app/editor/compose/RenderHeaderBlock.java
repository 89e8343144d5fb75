/*
 * Replays EditorViewModel.renderHeader for a composer and ignores the Integer argument's value.
 */
package app.editor.compose;

import f0.O0_2;

public final class RenderHeaderBlock implements Tc.p_2 {
    public final EditorViewModel viewModel;
    public final int changed;

    public RenderHeaderBlock(EditorViewModel viewModel, int changed) {
        this.viewModel = viewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set before O0_2.a, so changed 0 becomes 1 and 3 stays 3.
        int updatedFlags = O0_2.a(this.changed | 1);
        this.viewModel.renderHeader(composer, updatedFlags);
        return Fc.z_2.a;
    }
}
