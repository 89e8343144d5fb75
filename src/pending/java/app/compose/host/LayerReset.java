package app.compose.host;

import common.Consumer;
import drawscope.DrawScopeLayer;

public final class LayerReset implements Consumer {
    // Undoes the save made before a clipped draw and puts the saved size back.
    public static void applyLayerReset(DrawScopeLayer layer, long size) {
        // Runs from a finally block, so the reset also happens when the draw throws.
        layer.getTransform().reset();
        layer.translate(size);
    }
}
