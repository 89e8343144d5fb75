package com.draranor.editor.modules.analyticsModule.enums

/**
 * Kinds of bug report written to the Firebase database; value is the report's folder under the
 * bug_report node.
 */
enum class FirebaseDBBugReportType(val value: String) {
    VIDEO_PATH("video_path"),
    INVALID_ZIP("invalid_zip"),
    TYPEFACE_CRASH("typeface_crash"),
    NATIVE("native"),
    INVALID_AUDIO_DURATION("invalid_audio_duration"),
    EXPORT_FAILED("export_failed")
}
