/*
 * Returns a new ValueHolder built from the ShadowModel serializer instance on each call.
 */
package app.editor.text;

import functions.NoArgFunction;
import serializers.ValueHolder;

public final /* synthetic */ class ValueFlowProvider implements NoArgFunction {
    @Override
    public final Object invoke() {
        return new ValueHolder(ShadowModel.ShadowModelSerializer.INSTANCE);
    }
}
