/*
 * Sets a RenderNode's bounds to start at the origin and span the given width and height.
 */
package app.compose.host;

import android.graphics.RenderNode;

public final class RenderNodeHelper {
    public static void setNodePosition(RenderNode node, int width, int height) {
        node.setPosition(0, 0, width, height);
    }
}
