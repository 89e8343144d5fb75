/*
 * Each call returns a new ValueHolder built with the shared StringSerializer instance.
 */
package app.factories;

import functions.Function0;

import serializers.StringSerializer;
import serializers.ValueHolder;

public final class FlowFactoryO implements Function0 {

    @Override
    public final Object invoke() {
        return new ValueHolder<>(StringSerializer.INSTANCE);
    }
}
