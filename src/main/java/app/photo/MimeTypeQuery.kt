/*
 * Supplies a parameterized mime_type LIKE clause, the same for every input string.
 */
package app.photo

class MimeTypeQuery : (String) -> String {
	override fun invoke(it: String): String {
		return "mime_type LIKE ?"
	}
}
