/*
 * Holds panel state: a selected star (-1 for none), an enabled flag, the star types, five
 * selectable filter options, a search query and flags. init runs initialize, which resets these
 * same objects in place, so one instance can be reused.
 */
package editor.state

import app.model.UserFeedBackItem
import app.state.StateUtils
import app.AppSettings
import com.draranor.editor.data.enums.StarTypes

class TransitionPanelState {
    val selectedStar = StateUtils.createState(-1)
    val enabled = StateUtils.createState(false)
    val starTypes = ArrayList<StarTypes>()
    val options: ArrayList<UserFeedBackItem> = ArrayList<UserFeedBackItem>()
    val query = StateUtils.createState("")
    val filterActive = StateUtils.createState(false)
    val expanded = StateUtils.createState(false)


    init {
        initialize()
    }

    fun initialize() {
        // reset objects' values
        selectedStar.value = -1
        enabled.value = false

        // Both lists are cleared before refilling, so repeated calls keep one entry per StarTypes
        // value and exactly five options.
        starTypes.clear()
        options.clear()

        query.value = ""
        filterActive.value = false
        // add all star types to list of stars
        for (type in StarTypes.values()) {
            starTypes.add(type)
        }

        // add all the filter item names to list of options(with isChosen flag)
        with(AppSettings.languageStrings) {
            options.add(UserFeedBackItem(StateUtils.createState(false), filterItem1))
            options.add(UserFeedBackItem(StateUtils.createState(false), filterItem2))
            options.add(UserFeedBackItem(StateUtils.createState(false), filterItem3))
            options.add(UserFeedBackItem(StateUtils.createState(false), filterItem4))
            options.add(UserFeedBackItem(StateUtils.createState(false), allItems))
        }
    }

    fun updateFilterState() {
        filterActive.value = false
        for (option in options) {
            // Selecting allItems alone does not count as filtering: with only it selected and an
            // empty query, filterActive ends false. Any other selected option, or any typed query,
            // makes it true.
            if (option.isSelected.value && option.itemsName != AppSettings.languageStrings.allItems)
                filterActive.value = true
        }

        if (query.value != "") {
            filterActive.value = true
        }
    }
}
