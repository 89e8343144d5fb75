/*
 * Dispatches one tool-menu press to the matching edit on the view model, choosing the branch by
 * comparing the pressed item's name with each tool's name. The add and edit branches prepare a
 * filter or adjust draft and switch the view type. The delete, duplicate and split branches change
 * filterAdjustList directly, then call commitList before refresh so the dirty flag is set and the
 * layers are pushed before the view is rebuilt, and finally select and publish the resulting item.
 */
package app.editor.filteradjust

import app.AppSettings
import app.editor.filteradjust.FilterAdjustIntermediateViewModel.Companion.publishLatestList
import app.editor.filteradjust.FilterAdjustIntermediateViewModel.Companion.publishSelectedItem
import app.editor.timeline.resolveOverlaps
import app.editor.timeline.trackIndex
import app.editor.toolmenu.ToolMenuItems
import app.model.ButtonItem
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.EditorFeatureViewType
import com.draranor.editor.data.enums.FeatureTimelineType
import java.util.UUID

class ButtonClickAction(
    val buttonItem: ButtonItem,
    val viewModel: FilterAdjustIntermediateViewModel
):()->Unit {
    override fun invoke() {

        with(viewModel){
            // Back clears the published list and selection before returning to the full feature
            // view.
            if (buttonItem.name == ToolMenuItems.backTool().name) {
                publishLatestList(arrayListOf())
                publishSelectedItem(AppSettings.emptyState.uuid)
                listener.openFeature(EditorFeatureViewType.ALL)
            } else if (buttonItem.name == ToolMenuItems.addFilter().name) {
                ensureFilterItem(false)
                setFeatureViewType(EditorFeatureViewType.FILTER)
            } else if (buttonItem.name == ToolMenuItems.addAdjust().name) {
                ensureAdjustItem(false)
                setFeatureViewType(EditorFeatureViewType.ADJUST)
            } else if (buttonItem.name == ToolMenuItems.editTool().name) {
                val selected = selectedItem.value as TimelineItem
                // Any type other than Filter opens the adjust editor on the existing item.
                if (selected.featureTimelineType == FeatureTimelineType.Filter) {
                    ensureFilterItem(true)
                    setFeatureViewType(EditorFeatureViewType.FILTER)
                } else {
                    ensureAdjustItem(true)
                    setFeatureViewType(EditorFeatureViewType.ADJUST)
                }
            } else if (buttonItem.name == ToolMenuItems.deleteTool().name) {
                // Removes every entry sharing the selected uuid, then resets the selection to the
                // empty state so refresh republishes no selection.
                filterAdjustList.removeAll { it.uuid == (selectedItem.value as TimelineItem).uuid }
                selectedItem.value = AppSettings.emptyState
                commitList()
                refresh()
                selectItem(AppSettings.emptyState)
                publishSelectedItem(AppSettings.emptyState.uuid)

            } else if (buttonItem.name == ToolMenuItems.duplicateTool().name) {
                // The !! requires the selected item to be present in the list.
                val selected =
                    filterAdjustList.find { it.uuid == (selectedItem.value as TimelineItem).uuid }!!
                val item = selected.copy()
                item.setName(UUID.randomUUID().toString())
                // The copy is passed to resolveOverlaps with the current list before being
                // appended; since add appends, last() below is the copy.
                item.trackIndex = 0
                resolveOverlaps(item, filterAdjustList)
                filterAdjustList.add(item)
                commitList()
                refresh()
                selectItem(filterAdjustList.last())
                publishSelectedItem(filterAdjustList.last().uuid)

            } else if (buttonItem.name == ToolMenuItems.splitAudio().name) {
                val time = getCurrentPlayingTime()
                val selected =
                    filterAdjustList.find { it.uuid == (selectedItem.value as TimelineItem).uuid }
                // Splits only when the playhead lies strictly inside the item; for an item
                // 1000..5000 and time 3000 the first half covers 1000..3000 and the second
                // 3001..5000.
                if (selected != null && selected.startTime < time && selected.endTime > time) {
                    val item1 = selected.copy()
                    item1.setName(UUID.randomUUID().toString())
                    item1.endTime = time

                    val item2 = selected.copy()
                    item2.setName(UUID.randomUUID().toString())
                    item2.startTime = time + 1

                    // The original is removed before the halves are added, so each half is checked
                    // against a list without it.
                    filterAdjustList.removeAll { it.uuid == (selectedItem.value as TimelineItem).uuid }
                    selectedItem.value = AppSettings.emptyState

                    resolveOverlaps(item1, filterAdjustList)
                    filterAdjustList.add(item1)
                    selectItem(item1)

                    resolveOverlaps(item2, filterAdjustList)
                    filterAdjustList.add(item2)
                    selectItem(item2)
                }
                // Commit and refresh run even when no split happened.
                commitList()
                refresh()
                // Same condition as above; item2 was added last, so it ends up selected and
                // published.
                if (selected != null && selected.startTime < time && selected.endTime > time) {
                    selectItem(filterAdjustList.last())
                    publishSelectedItem(filterAdjustList.last().uuid)
                }

            }
        }


    }
}
