/*
 * Database contract for transactions, compiled statements, Cursor queries and SQL execution.
 * beginTransactionDefault just delegates to beginTransaction.
 */
package app.sqlite

import android.database.Cursor
import java.io.Closeable

interface SqliteDatabase : Closeable {

  fun beginTransactionDefault() {
    beginTransaction()
  }

  fun beginTransaction()

  fun beginTransactionNonExclusive()

  fun compileStatement(sql: String): Statement

  fun endTransaction()

  fun execSqlWithArgs(
    bindArgs: Array<Any?>
  )

  fun inTransaction(): Boolean

  fun isLocked(): Boolean

  fun isOpen(): Boolean

  fun rawQuery(
    query: SqlQuery
  ): Cursor

  fun setTransactionSuccessful()

  fun execSql(sql: String)
}
