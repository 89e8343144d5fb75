/*
 * Predicate for removeAll that matches items whose getLabel2 equals selectedItemId, read fresh on
 * each call.
 */
package app.editor

import app.timeline.TimelineItem

class SelectedItemIdMatcher(private val editorState: TextStickerIntermediateViewModel) :
    Function1<TimelineItem, Boolean> {

    override fun invoke(
        it: TimelineItem
    ): Boolean {
        val label2 = it.getLabel2()
        return label2 == this.editorState.selectedItemId
    }
}
