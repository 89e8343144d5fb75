/*
 * Names local storage keys; each value prefixes the stored type, Json, Int or Boolean, to the key
 * name, so APP_OPEN_COUNT is Int_AppOpenCount.
 */
package com.draranor.editor.data.enums

enum class LocalStorageDataType(val value: String) {
    Background("Json_Background"),
    Font("Json_Font"),
    STYLE_TEXT("Json_Style_Text"),
    Sticker("Json_Sticker"),
    VERSION_INFO("Json_Version"),
    APP_OPEN_COUNT("Int_AppOpenCount"),
    Asset_Version("Json_App_Version"),
    IS_PROCESS_RUNNING("Boolean_IsProcessRunning"),
    IS_EXPORT_RUNNING("Boolean_IsExportRunning")
}
