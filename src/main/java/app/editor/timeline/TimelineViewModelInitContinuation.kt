/*
 * Adds 100000 offsets and 100000 default thumb models, sets the first item's time to -1 and mutes
 * the editor.
 */
package app.editor.timeline

import app.editor.model.ThumbAttributeModel

internal fun TimelineViewModel.populateTestItems() {

    for (i in 0 until 100000) {
        itemOffsets.add(i)
    }

    for (i in 0 until 100000) {
        timelineItems.add(ThumbAttributeModel())
    }

    timelineItems[0].time = -1

    editorViewModel.setMuted(true)
}
