/*
 * Handles one float gesture value for the editor view model. The three o0_2 flags are read at call
 * time, not at construction, so the branch taken follows their current values. An OverlayHidePulse
 * is passed to d3.e_2.d on the view model's scope first, and hasPendingChange is set last.
 */
package app.editor.compose;

import f0.o0_2;

/**
 * Routes a float to setClipScale in cursor mode, or else to a ScrollOffsetDispatcher when either
 * seek state is set. Cursor mode takes precedence.
 */
public final class FloatUpdateHandlerA implements Tc.l_2 {
    public final EditorViewModel viewModel;
    public final o0_2 cursorState;
    public final o0_2 firstSeekState;
    public final o0_2 secondSeekState;

    public FloatUpdateHandlerA(EditorViewModel viewModel, o0_2 cursorState, o0_2 firstSeekState, o0_2 secondSeekState) {
        this.viewModel = viewModel;
        this.cursorState = cursorState;
        this.firstSeekState = firstSeekState;
        this.secondSeekState = secondSeekState;
    }

    @Override
    public final Object invoke(Object obj) {
        float floatValue = (Float) obj;
        EditorViewModel editorViewModel = this.viewModel;
        pe.d_2 scope = editorViewModel.scope;
        // This runs before the mode checks, so it is issued on every call, even when neither
        // branch below acts.
        d3.e_2.d(scope, null, null, new EditorViewModel.OverlayHidePulse(2, null), 3);
        if ((Boolean) this.cursorState.getValue()) {
            editorViewModel.listener.setClipScale(floatValue, true);
        } else if ((Boolean) this.firstSeekState.getValue() || (Boolean) this.secondSeekState.getValue()) {
            d3.e_2.d(scope, null, null, new EditorViewModel.ScrollOffsetDispatcher(floatValue, null), 3);
        }
        // Set even when no branch ran, for example when all three flags are false.
        editorViewModel.hasPendingChange = true;
        return Fc.z_2.a;
    }
}
