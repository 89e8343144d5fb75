package app.compose.host

/** The editor host activity currently created (held in its export holder). */
object ActivityHolder {
    var current: Any? = null
}
