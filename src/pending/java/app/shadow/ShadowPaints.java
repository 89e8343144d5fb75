/*
 * Builds a set of paints and a path for each instance, alongside static color and stop tables
 * shared by every instance.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Holds the paints and the path used for drawing.
 */
public final class ShadowPaints {

    /**
     * These arrays are static and mutable, so a write to them affects every instance. Each colors
     * array has as many entries as its stops array: three and four.
     */
    public static final int[] ambientColors = new int[3];
    public static final float[] ambientStops = new float[]{0f, 0.5f, 1f};
    public static final int[] spotColors = new int[4];
    public static final float[] spotStops = new float[]{0f, 0f, .5f, 1f};

    public final Path path = new Path();

    public final Paint clearPaint = new Paint();
    public final Paint blurPaint;
    public final Paint copyPaint;
    public final Paint ambientPaint = new Paint();

    /**
     * Read only once, in the constructor, to color ambientPaint, so later assignments to this
     * field do not reach the paint.
     */
    public int ambientColor = F1.a_2.d(Color.BLACK, 68);
    public int spotColor = F1.a_2.d(Color.BLACK, 20);
    public int outlineColor = F1.a_2.d(Color.BLACK, 0);

    public ShadowPaints() {
        ambientPaint.setColor(ambientColor);

        clearPaint.setColor(Color.TRANSPARENT);

        blurPaint = new Paint(Paint.DITHER_FLAG);
        blurPaint.setStyle(Paint.Style.FILL);
        // The copy is taken after blurPaint's dither flag and fill style are set, so copyPaint
        // starts with both; later changes to blurPaint are not carried over.
        copyPaint = new Paint(blurPaint);
    }

}
