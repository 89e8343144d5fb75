/*
 * Binds typed values, or null, to a statement's parameter indexes, and is closed when done.
 */
package app.sqlite

import java.io.Closeable

interface StatementBinder : Closeable {
  fun bindBlob(
    index: Int,
    value: ByteArray
  )

  fun bindDouble(
    index: Int,
    value: Double
  )

  fun bindLong(
    index: Int,
    value: Long
  )

  fun bindNull(index: Int)

  fun bindString(
    index: Int,
    value: String
  )
}
