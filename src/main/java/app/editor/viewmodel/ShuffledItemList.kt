/*
 * Builds the editor's tool menu from a fixed run of tools plus three flexible tools, whose order
 * is shuffled once and then kept in preferences. The first init block loads or creates that order.
 * The second runs after it and places the flexible tools in three fixed slots only when the remote
 * config flag is set.
 */
package app.editor.viewmodel

import app.editor.toolmenu.ToolMenuItems
import app.storage.FileManager
import app.device.AnalyticsLogger
import app.firebase.FirebaseService
import app.firebase.RemoteConfigService
import app.model.ButtonItem

class ShuffledItemList {
    val list = ArrayList<ButtonItem>()
    val flexibleList = arrayListOf<ButtonItem>(
        ToolMenuItems.overlayTool(),
        ToolMenuItems.addSticker(),
        ToolMenuItems.photoEffects()
    )
    var randomIndexList = ArrayList<Int>()

    init {
        // The saved order is a comma separated list with one digit per flexible item
        val savedIndexes = FileManager.getPrefString("outside_random_list_index")
        // A saved value is used only if it is one digit per item with commas between, 5 characters
        // for three items such as "2,0,1"; otherwise a new shuffle replaces it.
        if (savedIndexes != null && savedIndexes.length == flexibleList.size * 2 - 1) {
            randomIndexList = savedIndexes.split(",")
                .map { it.toInt() }.toCollection(ArrayList())
        } else {
            for (i in 0 until flexibleList.size) {
                randomIndexList.add(i)
            }
            randomIndexList.shuffle()
            FileManager.putPrefString(randomIndexList.joinToString(","), "outside_random_list_index")
        }
    }

    init {
        val localList = flexibleList

        list.add(ToolMenuItems.editTool())
        list.add(ToolMenuItems.doneTool())
        list.add(ToolMenuItems.presetTool())
        list.add(ToolMenuItems.effectsPanel())
        // With the flag off the list has nine tools; with it on, the flexible tools sit at
        // positions five, eight and twelve.
        if (((AnalyticsLogger.firebaseService as FirebaseService).remoteConfig as RemoteConfigService).config.flag) {
            list.add(localList[randomIndexList[0]])
        }
        list.add(ToolMenuItems.enhanceVoice())
        list.add(ToolMenuItems.addFilter())
        if (((AnalyticsLogger.firebaseService as FirebaseService).remoteConfig as RemoteConfigService).config.flag) {
            list.add(localList[randomIndexList[1]])
        }
        list.add(ToolMenuItems.addAudio())
        list.add(ToolMenuItems.addText())
        list.add(ToolMenuItems.captions())
        if (((AnalyticsLogger.firebaseService as FirebaseService).remoteConfig as RemoteConfigService).config.flag) {
            list.add(localList[randomIndexList[2]])
        }
    }
}
