/*
 * Returns a new ValueHolder built from the OffsetPathModel serializer instance on each call.
 */
package app.editor.text;

import functions.NoArgFunction;
import serializers.ValueHolder;

public final /* synthetic */ class LoaderFlowProvider implements NoArgFunction {
    @Override
    public final Object invoke() {
        return new ValueHolder(OffsetPathModel.Serializer.instance);
    }
}
