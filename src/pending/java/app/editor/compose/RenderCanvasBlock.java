/*
 * Replays EditorViewModel.renderCanvas with the two stored n0.e_2 values in their stored order,
 * passing O0_2.a(changed | 1) as flags.
 */
package app.editor.compose;

import f0.O0_2;

public final class RenderCanvasBlock implements Tc.p_2 {
    public final EditorViewModel viewModel;
    public final n0.e_2 first;
    public final n0.e_2 second;
    public final int changed;

    public RenderCanvasBlock(EditorViewModel viewModel, n0.e_2 first, n0.e_2 second, int changed) {
        this.viewModel = viewModel;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        ((Integer) obj2).getClass();
        // A stored changed of 6 becomes 7 here, while an odd value stays unchanged.
        int updatedFlags = O0_2.a(this.changed | 1);
        this.viewModel.renderCanvas(this.first, this.second, composer, updatedFlags);
        return Fc.z_2.a;
    }
}
