package app.calrivo.ui;

import lifecycle.t_2;

/**
 * Passes true to the superclass constructor. Back presses call onHomeClicked, so back acts the
 * same as the home button.
 */
public final class BackPressedCallback extends t_2 {

    public final CalriVoController editor;

    public BackPressedCallback(CalriVoController editor) {
        super(true);
        this.editor = editor;
    }

    @Override
    public final void b() {
        editor.onHomeClicked();
    }
}
