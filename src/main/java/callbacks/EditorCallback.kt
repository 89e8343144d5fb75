package callbacks

/**
 * The callback the editor host hands its screen router, numbered by what it is for (1: the
 * router). The router takes it as an optional argument and doesn't call it, so it does nothing.
 */
class EditorCallback(val kind: Int) : () -> Unit {
    override fun invoke() {}
}
