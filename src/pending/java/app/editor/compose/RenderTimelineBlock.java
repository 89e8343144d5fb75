/*
 * Replays EditorViewModel.renderTimeline for a stored start and end. It passes two int values:
 * O0_2.a(changed | 1), and the defaults field unchanged.
 */
package app.editor.compose;

import f0.O0_2;

public final class RenderTimelineBlock implements Tc.p_2 {
    public final EditorViewModel viewModel;
    public final long start;
    public final long end;
    public final int changed;
    public final int defaults;

    public RenderTimelineBlock(EditorViewModel viewModel, long start, long end, int changed, int defaults) {
        this.viewModel = viewModel;
        this.start = start;
        this.end = end;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        ((Integer) obj2).getClass();
        int updatedFlags = O0_2.a(this.changed | 1);
        // Argument order is start, end, composer, flags, defaults. Defaults is not ORed, so
        // defaults 0 stays 0 while changed 0 becomes 1.
        this.viewModel.renderTimeline(this.start, this.end, composer, updatedFlags, this.defaults);
        return Fc.z_2.a;
    }
}
