/*
 * A singleton outgoing body with no content that reports a length of zero.
 */
package bytechannel

import io.ktor.http.content.OutgoingContent

data object EmptyContent : OutgoingContent.NoContent() {

    override val contentLength: Long
        get() = 0

    override fun toString(): String = "EmptyContent"
}
