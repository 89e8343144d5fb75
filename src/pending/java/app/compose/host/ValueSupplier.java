/*
 * Dispatches on kind. Kind 0 wraps a timeline view model's offset as an OffsetValue. Kind 1 tests
 * whether a numeric State holds a value above zero. Any other kind emits false into the sound
 * sheet view model's permission flow.
 */
package app.compose.host;

import app.melririo.viewmodel.SoundAudioSheetView;
import flow.MutableFlow;
import geometry.OffsetValue;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import layout.Offset;
import runtime.State;

public final class ValueSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public ValueSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                Offset value = (Offset) ((TimelineViewModel) target).offsetState.getValue();
                // A null offset skips toPoint and uses the fixed packed constant instead.
                long packed = value != null ? value.toPoint(0L) : 0x7fc00000_7fc00000L;
                return new OffsetValue(packed);
            }
            // Zero, negatives and NaN all give false, since the test is a strict greater-than.
            case 1: return ((Number) ((State) target).getValue()).floatValue() > 0.0f;
            default: {
                MutableFlow flow = ((SoundAudioSheetView) target).viewModel.isPermissionGrantedState;
                Boolean value = Boolean.FALSE;
                flow.getClass();
                // The first emit argument is passed as null and the second is Boolean.FALSE.
                flow.emit(null, value);
                return Unit.INSTANCE;
            }
        }
    }
}
