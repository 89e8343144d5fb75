package app.ui.master;

import Fc.z_2;
import Tc.l_2;
import Tc.p_2;
import androidx.compose.ui.d_2;
import com.draranor.editor.data.enums.SpacerType;
import f0.O0_2;
import f0.k;
import app.editor.model.SliderModel;

/**
 * Forwards captured values to state.SliderRow on each invoke. It passes two p_2 values around a
 * SliderModel, then a SpacerType, a d_2 and an l_2 callback. These are followed by the cast first
 * argument, the stored flags with bit 0 set through O0_2.a, and the stored defaults.
 */
public final class ComposableSpacerCall implements p_2 {
    public final EditorComponents state;
    /**
     * These six fields reach SliderRow in declaration order, from classicEditorItem through mods.
     */
    public final p_2 classicEditorItem;
    public final SliderModel stackerFooterItem;
    public final p_2 horzScrollLayout;
    public final SpacerType tagRowHolder;
    public final d_2 modifiers;
    public final l_2 mods;
    public final int flags;
    public final int defaults;

    public ComposableSpacerCall(EditorComponents state, p_2 classicEditorItem, SliderModel stackerFooterItem, p_2 horzScrollLayout, SpacerType tagRowHolder, d_2 modifiers, l_2 mods, int flags, int defaults) {
        this.state = state;
        this.classicEditorItem = classicEditorItem;
        this.stackerFooterItem = stackerFooterItem;
        this.horzScrollLayout = horzScrollLayout;
        this.tagRowHolder = tagRowHolder;
        this.modifiers = modifiers;
        this.mods = mods;
        this.flags = flags;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument must be a non-null Integer.
        final k composer = (k) o;
        ((Integer) i).getClass();
        // For example, flags 12 becomes 13, and defaults is forwarded unchanged.
        int updatedFlags = O0_2.a(flags | 1);
        state.SliderRow(classicEditorItem, stackerFooterItem, horzScrollLayout, tagRowHolder, modifiers, mods, composer, updatedFlags, defaults);
        return z_2.a;
    }
}
