/*
 * Moves playback by a fixed offset from the last known position, read from
 * playerState.lastPositionMs, and seeks the listener there.
 */
package app.editor.compose;

import app.editor.viewmodel.EditorController;

public final class SeekOffsetAction implements Tc.a_2 {
    public final EditorViewModel viewModel;
    public final long offset;

    public SeekOffsetAction(EditorViewModel viewModel, long offset) {
        this.viewModel = viewModel;
        this.offset = offset;
    }

    @Override
    public final Object invoke() {
        EditorViewModel editorViewModel = this.viewModel;
        long target = ((Number) editorViewModel.playerState.lastPositionMs.get()).longValue() + this.offset;
        EditorController editorController = editorViewModel.listener;
        // The sum is passed to Zc.m_2.e with 0 and getDuration(), and the result drives seekToTime
        // and then seekToPosition with false. A last position of 5000 and an offset of -8000 give
        // -3000 before this call.
        long clamped = Zc.m_2.e(target, 0L, editorController.getDuration());
        editorController.seekToTime(clamped);
        editorController.seekToPosition(clamped, false);
        return Fc.z_2.a;
    }
}
