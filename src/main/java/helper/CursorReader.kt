package helper

import android.database.Cursor
import android.provider.BaseColumns

/**
 * Reads a column by name; a column the cursor lacks, or a null cell, gives null.
 */
object CursorReader {
    @JvmStatic
    fun getId(cursor: Cursor): Int? = cursor.getColumnIndex(BaseColumns._ID).let {
        if (it < 0 || cursor.isNull(it)) null else cursor.getInt(it)
    }

    @JvmStatic
    fun getString(column: String, cursor: Cursor): String? = cursor.getColumnIndex(column).let {
        if (it < 0 || cursor.isNull(it)) null else cursor.getString(it)
    }

    @JvmStatic
    fun getLong(column: String, cursor: Cursor): Long? = cursor.getColumnIndex(column).let {
        if (it < 0 || cursor.isNull(it)) null else cursor.getLong(it)
    }
}
