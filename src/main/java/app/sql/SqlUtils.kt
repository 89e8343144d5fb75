/*
 * Small SQL helpers: they run a statement once, raise an android SQLException with a formatted
 * message, and look up a class without initializing it.
 */
package app.sql

import android.database.SQLException

object SqlUtils {
    fun SqlDatabase.executeSql(sql: String) {
        val stmt = prepare(sql)
        stmt.use {
            // Steps once and ignores the Boolean result. use closes the statement even if step
            // throws.
            it.step()
        }
    }

    fun throwSqlError(code: Int, message: String?) {
        val sb = StringBuilder()
        // For example, code 5 with message "busy" gives "Error code: 5, message: busy", and a null
        // message leaves just "Error code: 5".
        sb.append("Error code: $code")
        if (message != null) {
            sb.append(", message: $message")
        }
        val text = sb.toString()
        throw SQLException(text)
    }

    fun loadClassOrNull(loader: ClassLoader?, fqName: String): Class<*>? {
        return try {
            // Passing false finds the class without running its static initialization. A missing
            // class yields null instead of an exception.
            Class.forName(fqName, false, loader)
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
