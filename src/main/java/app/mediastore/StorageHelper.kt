package app.mediastore

import android.app.Activity

/** Gives the export its activity, whose content resolver creates the MediaStore output row. */
class StorageHelper {
    lateinit var activity: Activity
}
