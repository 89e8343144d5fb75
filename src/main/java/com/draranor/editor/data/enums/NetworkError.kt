/*
 * Network failure causes: a bad token, a server error or a transport error.
 */
package com.draranor.editor.data.enums

enum class NetworkError {
    BadToken, ServerError, TransportError
}
