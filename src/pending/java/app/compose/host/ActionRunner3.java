/*
 * No-argument callback dispatching on kind: wrap a timeline playhead in an OffsetValue, select the
 * back tool on a ratio view, test a numeric State, or fire a pattern view's done handler.
 */
package app.compose.host;

import app.background.pattern.BackgroundPatternView;
import app.editor.toolmenu.ToolMenuItems;
import app.ratioview.RatioView;
import geometry.OffsetValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import runtime.State;

public final class ActionRunner3 implements Function0 {
    public final int kind;
    public final Object target;

    public ActionRunner3(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                long value = ((TimelineViewModel) target).playhead;
                return new OffsetValue(value);
            }
            case 1: {
                ((RatioView) target).state.select(ToolMenuItems.backTool());
                return Unit.INSTANCE;
            }
            // Only values above zero give true. Zero, negatives and NaN give false, because any
            // comparison with NaN is false.
            case 2: return ((Number) ((State) target).getValue()).floatValue() > 0.0f;
            default: {
                ((BackgroundPatternView) target).onTappedDone.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
