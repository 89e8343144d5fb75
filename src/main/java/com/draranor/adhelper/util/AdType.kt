package com.draranor.adhelper.util

/** The kinds of ad that the ad listeners report on. */
enum class AdType {
    APP_OPEN_AD,
    BANNER_AD,
    REWARDED_AD
}
