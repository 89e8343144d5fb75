package app.mediapicker

// Ignores the received list.
class EmptyListConsumer : Function1<List<Any?>, Unit> {
    /**
     * A no-op list callback, handed to ContentController where nothing should happen with the
     * list.
     */
    override fun invoke(list: List<Any?>) {
    }
}
