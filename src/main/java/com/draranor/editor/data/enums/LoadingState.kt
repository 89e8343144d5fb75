/*
 * Loading states, from None through loading to success, failure or unknown.
 */
package com.draranor.editor.data.enums

enum class LoadingState {
    None, loading, success, failed, unknown
}
