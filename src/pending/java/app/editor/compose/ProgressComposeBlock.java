/*
 * Draws a slider for a position inside start to start + range. It converts the o0_2 position to
 * the slider scale and supplies a ProgressOffsetCallback that maps slider values back. The
 * callback object is rebuilt only when start, range or panel are reported changed, or when nothing
 * was stored yet.
 */
package app.editor.compose;

import f0.o0_2;

public final class ProgressComposeBlock implements Tc.p_2 {
    public final EditorFeaturePanel panel;
    public final long start;
    public final long range;
    public final o0_2 position;

    public ProgressComposeBlock(EditorFeaturePanel panel, long start, long range, o0_2 position) {
        this.panel = panel;
        this.start = start;
        this.range = range;
        this.position = position;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        f0.k composer = (f0.k) obj;
        int intValue = (Integer) obj2;
        // The second argument to composer.p is true unless the low two bits equal 2, so 3 gives
        // true while 2 and 6 give false.
        if (composer.p(intValue & 1, (intValue & 3) != 2)) {
            long start = this.start;
            boolean startChanged = composer.e(start);
            long range = this.range;
            boolean rangeChanged = startChanged | composer.e(range);
            EditorFeaturePanel panel = this.panel;
            boolean invalid = rangeChanged | composer.z(panel);
            Object remembered = composer.x();
            // f0.k.a_2.a marks the case where composer.x() had nothing stored, so the first run
            // also builds the callback.
            if (invalid || remembered == f0.k.a_2.a) {
                ProgressOffsetCallback callback = new ProgressOffsetCallback(start, range, panel);
                composer.q(callback);
                remembered = callback;
            }
            // For start 1000, range 4000 and position 3000, the slider gets (3000 - 1000) * 200 /
            // 4000 = 100. A range of 0 yields an infinite or NaN float.
            Tc.l_2 onValueChange = (Tc.l_2) remembered;
            // The slider works on a 0..200 scale over the given range.
            panel.DrawSlider((((Number) this.position.getValue()).longValue() - start) * 200.0F / range, 0, onValueChange, composer);
        } else {
            composer.E();
        }
        return Fc.z_2.a;
    }
}
