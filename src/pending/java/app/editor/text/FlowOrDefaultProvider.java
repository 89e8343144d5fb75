/*
 * Zero-argument provider that returns a new ValueHolder built from the ColorModel serializer for
 * variant 0, or a new AngleChangeHandler created with 0 for any other variant.
 */
package app.editor.text;

import functions.NoArgFunction;
import serializers.ValueHolder;
import state.AngleChangeHandler;

import app.editor.model.ColorModel;

public final /* synthetic */ class FlowOrDefaultProvider implements NoArgFunction {
    public final /* synthetic */ int variant;

    public /* synthetic */ FlowOrDefaultProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new ValueHolder(ColorModel.Companion.serializer);
            default:
                // Every variant other than 0 builds a fresh handler on each call.
                return new AngleChangeHandler(0);
        }
    }
}
