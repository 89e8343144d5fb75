/*
 * Holds the lowercase hex digits 0 to f, built through CharArrayUtils.fromString.
 */
package editor.attributes

object HexUtils {
  val HEX_DIGITS = CharArrayUtils.fromString("0123456789abcdef")
}
