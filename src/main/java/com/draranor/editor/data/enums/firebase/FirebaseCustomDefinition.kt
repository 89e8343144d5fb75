/*
 * Firebase custom definitions, where title is the name, for example "impression".
 */
package com.draranor.editor.data.enums.firebase

enum class FirebaseCustomDefinition(val title: String) {
    IMPRESSION("impression")
}
