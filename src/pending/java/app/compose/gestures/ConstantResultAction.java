/*
 * Returns a fixed result chosen by kind: 0 yields the unit value, and any other kind reads the
 * SheetLocals local field and returns true.
 */
package app.compose.gestures;

import core.UnitValue;
import functions.NoArgFunction;
import runtime.StaticLocal;
import sheet.SheetLocals;

public final class ConstantResultAction implements NoArgFunction {
    public final int kind;

    public ConstantResultAction(int i) {
        this.kind = i;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return UnitValue.INSTANCE;
            default:
                StaticLocal staticLocal = SheetLocals.localValue;
                return Boolean.TRUE;
        }
    }
}
