/*
 * Names the analytics events by their fixed text in title. Several titles differ from their
 * constant names, so code has to read title rather than derive text from the name.
 */
package com.draranor.editor.data.enums.firebase

enum class FirebaseEvents (val title:String) {
    SCREEN_VIEW_OPEN_EVENT("screen_view_open_event"),
    FEATURE_VIEW_OPEN_EVENT("feature_view_open_event"),
    FEATURE_USAGE_EVENT("feature_usage_event"),
    FILE_COMPRESSION_PROCESS_STATUS_EVENT("file_compression_process_status_event"),
    FILE_DURATION_EVENT("file_duration_event"),
    FILE_RESOLUTION_EVENT("file_resolution_event"),
    EXPORT_PROCESS_STATUS_EVENT("export_process_status_event"),
    FAILED_EXPORT_RETRY_STATUS_EVENT("failed_export_retry_status_event"),
    /**
     * This title is the only one without an "_event" suffix.
     */
    EXPORT_PROCESS_FAILED_ERROR_CODES("export_process_failed_error_codes"),
    EXPORT_ERROR_LOGS_EVENT("export_error_logs_event"),
    EXPORT_RESOLUTION_EVENT("export_resolution_event"),
    EXPORT_FRAME_RATE_EVENT("export_frame_rate_event"),
    EXPORT_CODEC_RATE_EVENT("export_codec_rate_event"),
    /**
     * EXPORTED_ in the name becomes "export_" in the title.
     */
    EXPORTED_VIDEO_DURATION_EVENT("export_video_duration_event"),
    EXPORTED_VIDEO_FEATURES_EVENT("export_video_features_event"),
    /**
     * The title adds an "app_" prefix the constant lacks.
     */
    SESSION_START_EVENT("app_session_start_event"),
    REWARDED_AD_ACTIVITY_EVENT("rewarded_ad_activity_event"),
    /**
     * "watch" in the constant name is absent from the title.
     */
    PURCHASE_OR_WATCH_AD_OPTION_EVENT("purchase_or_ad_option_event"),
    SUBSCRIPTION_STATUS_CHANGE_EVENT("subscription_status_change_event"),
    /**
     * The title says "creation" where the constant says RELATED.
     */
    DRAFT_RELATED_EVENT("draft_creation_event"),
    NEW_FEATURE_WANTING_EVENT("new_feature_wanting_event"),
    EXPORT_CANCELLED_AFTER_TIME_EVENT("export_cancelled_after_time_event"),
    /**
     * The title drops the KEY_ prefix, and Kotlin accepts the trailing comma after this last
     * entry.
     */
    KEY_VIDEO_EDITOR_ANALYTICS_EVENT("video_editor_analytics_event"),

}
