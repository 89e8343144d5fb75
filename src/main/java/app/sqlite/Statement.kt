/*
 * A compiled statement that can be bound, then run plainly, as update/delete or as insert.
 */
package app.sqlite

interface Statement : StatementBinder {
  fun execute()

  fun executeUpdateDelete(): Int

  fun executeInsert(): Long
}
