/*
 * Zero-argument provider that returns Unit for variant 0. For any other variant, it returns a new
 * ValueHolder built from IntSerializer2.instance.
 */
package app.compose;

import core.Unit;
import functions.NoArgFunction;
import serializers.IntSerializer2;
import serializers.ValueHolder;

public final /* synthetic */ class VariantProvider implements NoArgFunction {
    public final /* synthetic */ int variant;

    public /* synthetic */ VariantProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Unit.INSTANCE;
            default:
                // A new holder is created on each call, so separate calls never return the same
                // object.
                return new ValueHolder(IntSerializer2.instance);
        }
    }
}
