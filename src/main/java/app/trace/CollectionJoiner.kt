/*
 * Throw helpers plus a List extension that writes the prefix, the elements split by a separator,
 * then the postfix into one String.
 */
package app.trace

object CollectionJoiner {

    /**
     * Typed Nothing, so a call can close an elvis branch; failUnsupported returns Unit and cannot.
     */
    fun failNoSuchElement(message: String): Nothing =
        throw NoSuchElementException(message)

    fun failUnsupported(message: String) {
        throw UnsupportedOperationException(message)
    }

    fun List<*>.joinToString(
        separator: String = ", ",
        prefix: CharSequence = "",
        postfix: CharSequence = "",
        transform: ((Any?) -> CharSequence)? = null,
    ): String =

        buildString {
            append(prefix)
            var count = 0
            for (element in this@joinToString) {
                // The separator goes before every element but the first: [a, b] with "; " gives
                // "a; b", and an empty list gives only prefix plus postfix.
                count++
                if (count > 1) append(separator)

                when {
                    transform != null -> append(transform(element))
                    element is CharSequence -> append(element)
                    element is Char -> append(element)
                    else -> append(element?.toString())
                }

            }
            append(postfix)
        }
}
