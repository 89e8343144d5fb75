/*
 * Zero-argument callback whose result depends on the integer given at construction: 0 returns the
 * ColorSelectionType serializer, and any other value returns Unit.
 */
package app.editor.text;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.draranor.editor.data.enums.ColorSelectionType;

public final /* synthetic */ class ColorSelectionSerializerOrUnitProvider implements Function0 {
    public final /* synthetic */ int variant;

    public /* synthetic */ ColorSelectionSerializerOrUnitProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ColorSelectionType.Companion.serializer();
            // Every value other than 0, negatives included, lands here; for example, variant 3
            // returns Unit.
            default:
                return Unit.INSTANCE;
        }
    }
}
