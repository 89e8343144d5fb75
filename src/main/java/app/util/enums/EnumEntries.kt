/*
 * A read-only list type whose elements are constants of a single enum class.
 */
package app.util.enums

interface EnumEntries<E : Enum<E>> : List<E>
