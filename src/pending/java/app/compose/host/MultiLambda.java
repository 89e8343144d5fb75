/*
 * Single-argument callback with three uses chosen by kind. Kind 0 draws a generic outline's path
 * with a brush. Kind 1 places a placeable at an offset converted to pixels. Any other kind adds
 * value to a tracking set and returns a Disposable for it. owner and value carry different types
 * per kind, so a mismatched kind throws ClassCastException on invoke.
 */
package app.compose.host;

import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.layout.Placeable;
import drawscope.DrawContext;
import drawscope.DrawScope;
import graphics.Brush;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import placement.LayoutConfig;
import runtime.Scope;
import tracking.Disposable;
import tracking.TrackingHolder;

public final class MultiLambda implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object value;

    public MultiLambda(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                Outline.Generic outline = (Outline.Generic) owner;
                Brush brush = (Brush) value;
                DrawContext scope = (DrawContext) obj;
                scope.reset();
                DrawScope.drawPainter(scope, outline.getPath(), brush, 0.0f, null, 60);
                return Unit.INSTANCE;
            }
            case 1: {
                LayoutConfig config = (LayoutConfig) owner;
                Placeable placeable = (Placeable) value;
                Placeable.PlacementScope scope = (Placeable.PlacementScope) obj;
                // When reverse is set, placeRelative is used. Otherwise placeWithOffset is used
                // with a trailing 0.0f. In both cases offsetX and offsetY go through the scope's
                // toPx first.
                if (config.reverse) {
                    Placeable.PlacementScope.placeRelative(scope, placeable, scope.toPx(config.offsetX), scope.toPx(config.offsetY));
                } else {
                    scope.placeWithOffset(placeable, scope.toPx(config.offsetX), scope.toPx(config.offsetY), 0.0f);
                }
                return Unit.INSTANCE;
            }
            default: {
                TrackingHolder holder = (TrackingHolder) owner;
                Scope scope = (Scope) obj;
                // The value is added to the set before the Disposable is built from the same
                // holder and value.
                holder.set.add(value);
                return new Disposable(holder, value);
            }
        }
    }
}
