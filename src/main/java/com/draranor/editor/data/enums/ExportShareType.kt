package com.draranor.editor.data.enums

/**
 * Share targets on the export screen: iconValue is the icon name, textValue the label.
 */
enum class ExportShareType(val iconValue: String, val textValue: String) {
    TikTOk("ic_share_tiktok", "TikTok"),
    WHATSAPP("ic_share_whatsapp", "WhatsApp"),
    INSTAGRAM("ic_share_instagram", "Instagram"),
    STORIES("ic_share_stories", "Stories"),
    FACEBOOK("ic_share_facebook", "Facebook"),
    YOUTUBE("ic_share_youtube", "YouTube"),
    OTHERS("ic_share_others", "Others")
}
