/*
 * Pick modes: a single pick, or batches of one or several.
 */
package com.draranor.mediaPicker.data.enums

enum class PickMode {
    SINGLE, BATCH_SINGLE, BATCH_MULTIPLE
}
