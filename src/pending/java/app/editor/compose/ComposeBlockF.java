/*
 * Carries the arguments of one EditorFeaturePanel.DrawFeatureItem call and replays them when
 * invoked with a composer and an Integer. The text model, content, icon model and click action
 * captured at construction are passed through unchanged.
 */
package app.editor.compose;

import f0.O0_2;

import app.editor.model.IconAttributeModel;
import app.editor.model.TextAttributeModel;

public final class ComposeBlockF implements Tc.p_2 {
    public final EditorFeaturePanel panel;
    public final TextAttributeModel textModel;
    public final n0.e_2 content;
    public final IconAttributeModel iconModel;
    public final Tc.a_2 onClick;
    public final int changed;

    public ComposeBlockF(EditorFeaturePanel panel, TextAttributeModel textModel, n0.e_2 content, IconAttributeModel iconModel, Tc.a_2 onClick, int changed) {
        this.panel = panel;
        this.textModel = textModel;
        this.content = content;
        this.iconModel = iconModel;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is forced on before O0_2.a, so a stored changed of 4 goes in as 5. The Integer
        // argument's value is never read.
        int updatedFlags = O0_2.a(this.changed | 1);
        this.panel.DrawFeatureItem(this.textModel, this.content, this.iconModel, this.onClick, composer, updatedFlags);
        return Fc.z_2.a;
    }
}
