/*
 * Uses one untyped value in two ways. As a query it is cast to SQL text with nothing to bind. As a
 * resolver it is cast to a ScreenModel whose state goes to Runner.execute.
 */
package app.sqlite

import app.screen.ScreenModel
import model.StateSource
import request.Request
import resolver.Resolver
import runtime.Runner

class SqlQueryWrapper(
  val value: Any?
) : SqlQuery, Resolver {
  override val sql: String
    get() = value as String

  override fun bindTo(statement: StatementBinder) {
    // Nothing to bind: the query has no arguments.
  }

  override fun resolve(request: Request): Any? {
    val state = (value as ScreenModel).state
    return Runner.execute(StateSource(state), request)
  }
}
