package com.draranor.editor.data.enums

import com.selvivan.video_merger.R

/**
 * Share targets on the export screen: iconValue is the icon's drawable id (as a string), textValue the label.
 */
enum class ExportShareType(val iconValue: String, val textValue: String) {
    TikTOk(R.drawable.share_tiktok.toString(), "TikTok"),
    WHATSAPP(R.drawable.share_whatsapp.toString(), "WhatsApp"),
    INSTAGRAM(R.drawable.share_instagram.toString(), "Instagram"),
    STORIES(R.drawable.share_stories.toString(), "Stories"),
    FACEBOOK(R.drawable.share_facebook.toString(), "Facebook"),
    YOUTUBE(R.drawable.share_youtube.toString(), "YouTube"),
    OTHERS(R.drawable.share_others.toString(), "Others")
}
