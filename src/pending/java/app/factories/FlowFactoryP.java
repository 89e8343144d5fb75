/*
 * Each call returns a new ValueHolder built with the shared IntSerializer instance.
 */
package app.factories;

import functions.Function0;

import serializers.IntSerializer;
import serializers.ValueHolder;

public final class FlowFactoryP implements Function0 {

    @Override
    public final Object invoke() {
        return new ValueHolder<>(IntSerializer.INSTANCE);
    }
}
