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
 * Calls state.ProgressSlider with a stored SliderModel, SpacerType, d_2 and change callback. These
 * are followed by the stored flags as a plain argument, then the cast first argument and
 * O0_2.a(1).
 */
public final class ComposableSpacerCallAlt implements p_2 {
    public final EditorComponents state;
    public final SliderModel slider;
    public final SpacerType spacerType;
    public final d_2 modifier;
    public final l_2 onValueChange;
    public final int flags;

    public ComposableSpacerCallAlt(EditorComponents state, SliderModel slider, SpacerType spacerType, d_2 modifier, l_2 onValueChange, int flags, int changed) {
        this.state = state;
        this.slider = slider;
        this.spacerType = spacerType;
        this.modifier = modifier;
        this.onValueChange = onValueChange;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object i) {
        // The second argument must be a non-null Integer even though its value is ignored.
        final k composer = (k) o;
        ((Integer) i).getClass();
        // This word is fixed, while the stored flags reach ProgressSlider unaltered, just before
        // composer.
        int updatedFlags = O0_2.a(1);
        state.ProgressSlider(slider, spacerType, modifier, onValueChange, flags, composer, updatedFlags);
        return z_2.a;
    }
}
