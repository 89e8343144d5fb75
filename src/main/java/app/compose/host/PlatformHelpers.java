/*
 * Static wrappers over Android platform calls: a text-run cursor query on TextPaint, a named
 * RenderNode for edge-effect drawing, and setting the allowed capture policy on an AudioAttributes
 * builder.
 */
package app.compose.host;

import android.graphics.RenderNode;
import android.media.AudioAttributes;
import android.text.TextPaint;

public final class PlatformHelpers {
    public static int getTextRunCursor(TextPaint paint, CharSequence text, int dir, int context) {
        // Under the Android signature, dir becomes the context end and context becomes the offset,
        // with context start 0 and isRtl false.
        return paint.getTextRunCursor(text, 0, dir, false, context, 0);
    }
    public static RenderNode createEdgeEffectNode() {
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }
    public static void allowCapturePolicy(AudioAttributes.Builder builder) {
        builder.setAllowedCapturePolicy(1);
    }
}
