package app.state

/**
 * Value holder whose observers are told about values passed to setValue.
 */
abstract class StateHolder<T> {
    abstract fun getValue(): T

    abstract fun setValue(value: T)

    @Deprecated("")
    abstract fun addObserver(observer: Function1<T, Unit>)

    @Deprecated("")
    abstract fun removeObserver(observer: Function1<T, Unit>)
}
