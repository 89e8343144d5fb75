/*
 * Comparison operators, from less-or-equal through to greater-or-equal.
 */
package com.draranor.mediaPicker.data.enums

enum class ComparisonType {
    LESS_OR_EQUAL, LESS, EQUAL, GREATER, GREATER_OR_EQUAL
}
