/*
 * A closable handle that turns SQL text into SqlStatement objects.
 */
package app.sql

interface SqlDatabase : AutoCloseable {
    fun prepare(sql: String): SqlStatement
}
