/*
 * Creates one DraftJniWrapper on first access and shares it across the process.
 */
package app.draft

import com.draranor.draftmodule.DraftJniWrapper

object DraftJniHolder {
    val jniWrapper: DraftJniWrapper = DraftJniWrapper()
}
