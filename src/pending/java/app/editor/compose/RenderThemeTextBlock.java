/*
 * Replays EditorViewModel.renderThemeText with the ShuffledItemList captured at construction and a
 * composer.
 */
package app.editor.compose;

import f0.O0_2;

import app.editor.viewmodel.ShuffledItemList;

public final class RenderThemeTextBlock implements Tc.p_2 {
    public final EditorViewModel viewModel;
    public final ShuffledItemList items;
    public final int changed;

    public RenderThemeTextBlock(EditorViewModel viewModel, ShuffledItemList items, int changed) {
        this.viewModel = viewModel;
        this.items = items;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        ((Integer) obj2).getClass();
        // The stored reference is passed, with no copy made here. Changed 2 becomes 3 before
        // O0_2.a.
        int updatedFlags = O0_2.a(this.changed | 1);
        this.viewModel.renderThemeText(this.items, composer, updatedFlags);
        return Fc.z_2.a;
    }
}
