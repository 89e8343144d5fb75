/*
 * Replays an EditorFeaturePanel.DrawSlider call with the stored value and value-change callback
 * when invoked with a composer and an Integer.
 */
package app.editor.compose;

import f0.O0_2;

public final class ProgressComposeAction implements Tc.p_2 {
    public final EditorFeaturePanel panel;
    public final Tc.l_2 onValueChange;
    public final float value;

    public ProgressComposeAction(EditorFeaturePanel panel, Tc.l_2 onValueChange, float value, int changed) {
        this.panel = panel;
        this.onValueChange = onValueChange;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        ((Integer) obj2).getClass();
        // Flags are always O0_2.a(1), whatever was passed at construction. DrawSlider takes them
        // second, before the callback and the composer.
        int updatedFlags = O0_2.a(1);
        this.panel.DrawSlider(this.value, updatedFlags, this.onValueChange, composer);
        return Fc.z_2.a;
    }
}
