/*
 * Chooses one of two drawing calls by mode. Mode 0 treats target as an EditorFeaturePanel and
 * calls Preview, and any other mode treats it as a BeatEditorView and calls ScrollTest.
 */
package app.editor.compose;

import app.beat.editor.BeatEditorView;

import f0.O0_2;

public final class ComposeDispatchA implements Tc.p_2 {
    public final int mode;
    public final Object target;

    public ComposeDispatchA(int changed, int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Target must be of the class the mode expects, or the cast throws ClassCastException.
        // Both branches pass O0_2.a(1) as flags and return Fc.z_2.a.
        switch (this.mode) {
            case 0:
                {
                    EditorFeaturePanel panel = (EditorFeaturePanel) this.target;
                    f0.k composer = (f0.k) obj;
                    ((Integer) obj2).getClass();
                    panel.Preview(composer, O0_2.a(1));
                    return Fc.z_2.a;
                }
            default:
                {
                    BeatEditorView beatEditorView = (BeatEditorView) this.target;
                    f0.k composer = (f0.k) obj;
                    ((Integer) obj2).getClass();
                    beatEditorView.ScrollTest(composer, O0_2.a(1));
                    return Fc.z_2.a;
                }
        }
    }
}
