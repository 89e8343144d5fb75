/*
 * Orders Offset values by their x coordinate only; y is ignored.
 */
package app.beat.editor

import androidx.compose.ui.geometry.Offset
import java.util.Comparator

class PointXComparator<T> : Comparator<T> {

    override fun compare(o: T, o2: T): Int =
        compareValues((o as Offset).x, (o2 as Offset).x)
}
