/*
 * Three small functions chosen by kind. Kind 0 unboxes a Long and returns the unit value. Kind 1
 * packs a two-float vector into an OffsetValue. Any other kind reads the default sheet size and
 * returns true for any sheet value.
 */
package app.compose.gestures;

import androidx.compose.material3.SheetValue;

import animation.Vector2D;
import core.UnitValue;
import functions.OneArgFunction;
import geometry.OffsetValue;
import sheet.SheetDimensions;

public final class TimelineGesture implements OneArgFunction {
    public final int kind;

    public TimelineGesture(int i) {
        this.kind = i;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((Long) obj).longValue();
                return UnitValue.INSTANCE;
            case 1:
                Vector2D vector2D = (Vector2D) obj;
                float f = vector2D.first;
                float f2 = vector2D.second;
                // Packs the first component into the high and the second into the low 32 bits.
                long packed = (Float.floatToRawIntBits(f2) & 4294967295L) | (((long) Float.floatToRawIntBits(f)) << 32);
                return new OffsetValue(packed);
            default:
                SheetValue sheetValue = (SheetValue) obj;
                float size = SheetDimensions.DEFAULT_SIZE;
                return Boolean.TRUE;
        }
    }
}
