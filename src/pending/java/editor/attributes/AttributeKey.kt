/*
 * Typed key for an attribute store, identified by its name and its type descriptor together; the
 * type parameter takes no part in equality or hashing.
 */
package editor.attributes

import types.TypeDescriptor

class AttributeKey<T : Any>(val name: String, val type: TypeDescriptor) {
    init {
        // A blank name, empty or only whitespace, fails with IllegalArgumentException.
        require(name.isNotBlank()) {"Name can't be blank"}
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttributeKey<*>) return false

        if (name != other.name) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "AttributeKey: $name"
    }
}
