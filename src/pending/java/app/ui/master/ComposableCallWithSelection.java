package app.ui.master;

import Fc.z_2;
import Tc.p_2;
import com.draranor.editor.data.enums.CursorSelectionState;
import f0.O0_2;
import f0.k;
import app.compose.math.b0_2;

/**
 * Calls state.TimelineThumb with a stored b0_2 holder, a long value and a CursorSelectionState.
 * These are followed by the cast first argument, the stored flags with bit 0 forced on through
 * O0_2.a, and the stored defaults.
 */
public final class ComposableCallWithSelection implements p_2 {
    public final EditorComponents state;
    public final b0_2 holder;
    /**
     * value is a primitive long, copied at construction.
     */
    public final long value;
    public final CursorSelectionState tagRowHolder;
    public final int flags;
    public final int defaults;

    public ComposableCallWithSelection(EditorComponents state, b0_2 holder, long value, CursorSelectionState tagRowHolder, int flags, int defaults) {
        this.state = state;
        this.holder = holder;
        this.value = value;
        this.tagRowHolder = tagRowHolder;
        this.flags = flags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument must be a non-null Integer; its value is ignored.
        final k composer = (k) o;
        ((Integer) i).getClass();
        // For example, flags 10 becomes 11 before O0_2.a.
        int updatedFlags = O0_2.a(flags | 1);
        state.TimelineThumb(holder, value, tagRowHolder, composer, updatedFlags, defaults);
        return z_2.a;
    }
}
