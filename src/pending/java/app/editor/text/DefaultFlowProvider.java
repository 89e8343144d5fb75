/*
 * Returns a new ValueHolder built from the ColorModel companion's serializer on each call.
 */
package app.editor.text;

import functions.NoArgFunction;
import serializers.ValueHolder;

import app.editor.model.ColorModel;

public final /* synthetic */ class DefaultFlowProvider implements NoArgFunction {
    @Override
    public final Object invoke() {
        return new ValueHolder(ColorModel.Companion.serializer);
    }
}
