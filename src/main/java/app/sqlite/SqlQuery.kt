/*
 * Pairs SQL text with a step that binds its arguments to a StatementBinder.
 */
package app.sqlite

interface SqlQuery {
  val sql: String

  fun bindTo(statement: StatementBinder)
}
