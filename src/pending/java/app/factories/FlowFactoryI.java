/*
 * Each call returns a new ValueHolder using the ShadowAPIModel serializer instance.
 */
package app.factories;

import functions.Function0;

import serializers.ValueHolder;

public final class FlowFactoryI implements Function0 {

    @Override
    public final Object invoke() {
        return new ValueHolder<>(ShadowAPIModel.Serializer.INSTANCE);
    }
}
