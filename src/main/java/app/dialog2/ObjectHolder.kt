/*
 * Wraps an arbitrary value so callers can store it and cast it later.
 */
package app.dialog2

class ObjectHolder constructor(val value : Any)
