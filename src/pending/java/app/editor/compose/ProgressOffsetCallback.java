/*
 * Converts a slider value back into an absolute position and sends it to the panel's
 * editorViewListener.setPosition.
 */
package app.editor.compose;

public final class ProgressOffsetCallback implements Tc.l_2 {
    public final long start;
    public final long range;
    public final EditorFeaturePanel panel;

    public ProgressOffsetCallback(long start, long range, EditorFeaturePanel panel) {
        this.start = start;
        this.range = range;
        this.panel = panel;
    }

    @Override
    public final Object invoke(Object obj) {
        // Maps the slider's 0..200 value back to a position within the range.
        long offset = (long) ((Float) obj * this.range / 200.0F);
        // Value 100 with range 4000 gives 100 * 4000 / 200 = 2000, and adding start 1000 gives
        // position 3000. The cast drops any fraction toward zero.
        long position = this.start + offset;
        this.panel.editorViewListener.setPosition(position);
        return Fc.z_2.a;
    }
}
