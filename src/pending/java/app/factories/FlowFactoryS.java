/*
 * Each call returns a new ValueHolder using the StrokeApiModel serializer instance.
 */
package app.factories;

import functions.Function0;

import serializers.ValueHolder;

public final class FlowFactoryS implements Function0 {

    @Override
    public final Object invoke() {
        return new ValueHolder<>(StrokeApiModel.Serializer.INSTANCE);
    }
}
