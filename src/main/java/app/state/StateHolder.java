package app.state;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Value holder whose observers are told about values passed to setValue. Declared in Java so that
 * Kotlin callers can use both getValue()/setValue() and the value property, as the files do.
 */
public abstract class StateHolder<T> {
    public abstract T getValue();

    public abstract void setValue(T value);

    @Deprecated
    public abstract void addObserver(Function1<T, Unit> observer);

    @Deprecated
    public abstract void removeObserver(Function1<T, Unit> observer);
}
