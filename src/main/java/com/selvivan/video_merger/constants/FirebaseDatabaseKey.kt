/*
 * Firebase database path parts; the two roots end in a slash, while REVIEW does not.
 */
package com.selvivan.video_merger.constants

enum class FirebaseDatabaseKey(val value: String) {
    DEBUG_ROOT(
        "debug/"
    ),
    PRODUCTION_ROOT(
        "production/"
    ),
    REVIEW(
        "review"
    )
}
