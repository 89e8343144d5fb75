/*
 * Handles a two-offset gesture callback. It passes an OverlayShowPulse to d3.e_2.d, then either
 * moves the cursor through the view model's listener or hands the first offset to a
 * GestureSeekEmitter, and finally sets hasPendingChange. Cursor mode is checked first, and the
 * seek path runs only when either seek flag is true. Only the first offset is read.
 */
package app.editor.compose;

import f0.o0_2;

public final class PlaybackStateHandler implements Tc.p_2 {
    public final EditorViewModel viewModel;
    public final o0_2 cursorState;
    public final o0_2 firstSeekState;
    public final o0_2 secondSeekState;

    public PlaybackStateHandler(EditorViewModel viewModel, o0_2 cursorState, o0_2 firstSeekState, o0_2 secondSeekState) {
        this.viewModel = viewModel;
        this.cursorState = cursorState;
        this.firstSeekState = firstSeekState;
        this.secondSeekState = secondSeekState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        x0.c_2 offset = (x0.c_2) obj;
        x0.c_2 secondOffset = (x0.c_2) obj2;
        EditorViewModel editorViewModel = this.viewModel;
        pe.d_2 scope = editorViewModel.scope;
        d3.e_2.d(scope, null, null, new EditorViewModel.OverlayShowPulse(2, null), 3);
        // If the high half of offset.a holds the bits of 1.5f and the low half those of 2.0f,
        // moveCursor gets x 1.5 and y 2.0. Each (int) cast keeps exactly 32 bits.
        if ((Boolean) this.cursorState.getValue()) {
            // The offset packs x in the high 32 bits and y in the low 32 bits.
            editorViewModel.listener.moveCursor(Float.intBitsToFloat((int) (offset.a >> 32)), Float.intBitsToFloat((int) (offset.a & 0xffffffffL)), true);
        } else if ((Boolean) this.firstSeekState.getValue() || (Boolean) this.secondSeekState.getValue()) {
            // Receives the packed offset as is, together with the view model, rather than the
            // unpacked x and y.
            d3.e_2.d(scope, null, null, new EditorViewModel.GestureSeekEmitter(offset, editorViewModel, null), 3);
        }
        editorViewModel.hasPendingChange = true;
        return Fc.z_2.a;
    }
}
