/*
 * A closable prepared-statement handle with index-based binders, step and reset, and column
 * getters. getBoolean reads column 0 as a Long and treats any nonzero value as true.
 */
package app.sql

interface SqlStatement : AutoCloseable {
    fun bindString(index: Int, value: String)

    fun bindLong(index: Int, value: Long)

    fun bindNull(index: Int)

    fun step(): Boolean

    fun reset()

    fun getColumnCount(): Int

    fun getColumnName(index: Int): String

    fun getText(index: Int): String

    fun getLong(index: Int): Long

    // Reads the first column as a boolean.
    fun getBoolean(): Boolean = getLong(0) != 0L

    fun isNull(index: Int): Boolean
}
