/*
 * Turns progressFraction into a length along the perimeter of the draw area, then passes up to
 * four segments to A0.e_2.H1, in the order top, right, bottom, left, after one earlier A0.e_2.y1
 * call. Each segment consumes what is left of that length, so later segments are drawn only when
 * earlier ones are full.
 */
package app.editor2

import app.AppSettings

/** Packs two floats into a single long, x in the high bits and y in the low bits. */
private fun offset(x: Float, y: Float): Long =
    (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

internal class ProgressBarShadowDrawer(
    val progressFraction: Float,
) : (A0.e_2) -> Unit {

    override fun invoke(drawScope: A0.e_2) {
        // u12 is also used as a half-width shift, pushing each segment's start half of u12 past
        // its corner.
        val u12 = drawScope.n1(AppSettings.scaleDimension(4.0f))
        A0.e_2.y1(drawScope, Ad.x_2.c(4281479730L), 0L, 0L, 0.0f, A0.i_2(0, 0, u12, 0.0f, 30), 110)

        // The size arrives as one long, width in the high 32 bits and height in the low 32 bits,
        // which is the same layout that offset builds.
        val width = Float.fromBits((drawScope.c() shr 32).toInt())
        val height = Float.fromBits((drawScope.c() and 0xffffffffL).toInt())
        // progressHeight is the full perimeter. For width 100, height 50 and fraction 0.5, it is
        // 300, so drawnCompletelyAt is 150.
        val progressHeight = height * 2f + width * 2f
        val drawnCompletelyAt = progressHeight * progressFraction
        // The top segment takes up to width, which is 100 in that example, leaving 50 for the
        // right side.
        val tracedAt = minOf(drawnCompletelyAt, width)
        val color = app.compose.math.P_2.c
        A0.e_2.H1(
            drawScope,
            color,
            offset(-u12 / 2f, 0.0f),
            offset(-u12 / 2f + tracedAt, 0.0f),
            u12,
            0,
            null,
            496
        )
        val drawnCompletelyAt2 = drawnCompletelyAt - tracedAt
        if (drawnCompletelyAt2 != 0.0f) {
            // The right side takes up to height, which is 50, so in the example the remainder
            // becomes exactly 0 and nothing further is drawn.
            val tracedAt2 = minOf(drawnCompletelyAt2, height)
            A0.e_2.H1(
                drawScope,
                color,
                offset(width, -u12 / 2f),
                offset(width, -u12 / 2f + tracedAt2),
                u12,
                0,
                null,
                496
            )
            val drawnCompletelyAt3 = drawnCompletelyAt2 - tracedAt2
            if (drawnCompletelyAt3 != 0.0f) {
                // The bottom segment runs from x = width + u12/2 back toward x = 0, so its end is
                // the start minus tracedAt3.
                val tracedAt3 = minOf(drawnCompletelyAt3, width)
                val drawnCompletelyAt4 = drawnCompletelyAt3 - tracedAt3
                A0.e_2.H1(
                    drawScope,
                    color,
                    offset(width + u12 / 2f, height),
                    offset(width + u12 / 2f - tracedAt3, height),
                    u12,
                    0,
                    null,
                    496
                )
                // The left segment runs upward from y = height + u12/2 by at most height.
                if (drawnCompletelyAt4 != 0.0f) {
                    A0.e_2.H1(
                        drawScope,
                        color,
                        offset(0.0f, height + u12 / 2f),
                        offset(0.0f, height + u12 / 2f - minOf(drawnCompletelyAt4, height)),
                        u12,
                        0,
                        null,
                        496
                    )
                }
            }
        }
    }
}
