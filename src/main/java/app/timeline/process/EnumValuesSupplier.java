/*
 * Supplies one of two kotlinx.serialization enum serializers, chosen by the kind fixed at
 * construction.
 */
package app.timeline.process;

import kotlinx.serialization.internal.EnumsKt;

import com.draranor.editor.data.enums.ColorSelectionType;
import com.draranor.editor.data.enums.transition.TransitionType;

import kotlin.jvm.functions.Function0;

public final class EnumValuesSupplier implements Function0 {
    /**
     * Selector read on each invoke: 0 picks TransitionType; any other value, such as 1 or -1,
     * picks ColorSelectionType.
     */
    public final int kind;

    public EnumValuesSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return EnumsKt.createSimpleEnumSerializer("com.draranor.editor.data.enums.transition.TransitionType", TransitionType.values());
            default: return EnumsKt.createSimpleEnumSerializer("com.draranor.editor.data.enums.ColorSelectionType", ColorSelectionType.values());
        }
    }
}
