/*
 * Contract for types that expose a comment string and a tag.
 */
package app.export2

interface Commentable {
    val comment: String
    val tag: String
}
