/*
 * Each call returns a new ValueHolder built with the TextColorAPIModel serializer instance.
 */
package app.factories;

import functions.Function0;

import serializers.ValueHolder;

public final class FlowFactoryR implements Function0 {

    @Override
    public final Object invoke() {
        return new ValueHolder<>(TextColorAPIModel.TextColorAPIModelSerializer.INSTANCE);
    }
}
