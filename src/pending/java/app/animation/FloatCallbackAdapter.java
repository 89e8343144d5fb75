/*
 * Function1 adapter that casts its argument to Float and passes the same boxed value on to the
 * wrapped callback, then returns Unit.
 */
package app.animation;

import runtime.Unit;

import functions.Function1;

public final class FloatCallbackAdapter implements Function1 {
    public final Function1 callback;

    public FloatCallbackAdapter(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        Float value = (Float) obj;
        // A null argument throws here, before the callback is reached.
        value.floatValue();
        callback.invoke(value);
        return Unit.INSTANCE;
    }
}
