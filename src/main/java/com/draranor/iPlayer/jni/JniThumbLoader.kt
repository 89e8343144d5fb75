/*
 * Declares native thumbnail and sticker calls that cross into C code. The class loads no library,
 * so calls only link once a library holding Java_com_draranor_iPlayer_jni_JniThumbLoader_ symbols
 * is loaded, as JniWrapper's companion does.
 */
package com.draranor.iPlayer.jni

import java.util.ArrayList

open class JniThumbLoader {
    /**
     * Returns null instead of throwing, so every caller must handle a missing result.
     */
    external fun loadThumbnailFromStorage(seekTime: Long, fileUUID: String, width: Int, height: Int): IntArray?

    external fun generateThumbnail(timeDifference: Long, fileUUID: String, width: Int, height: Int)

    external fun generateThumbnailConfig(fileUUID: String, filePathID: String)

    external fun generateStickerFileConfig(filePath: String)

    external fun getNearestExistingFrameTime(timeStamp: Long): Long

    external fun isThumbConfigAvailable(fileUUID: String): Boolean

    external fun thumbExists(timeDifference: Long, fileUUID: String, width: Int, height: Int): Boolean

    external fun requestStickerDimension(stickerPath: String): Pair<Int, Int>

    external fun requestStickerFrameCount(stickerPath: String): Int

    external fun requestStickerDuration(stickerPath: String): Long

    external fun requestStickerModel(stickerPath: String, ptsList: ArrayList<Long>): Boolean

    /**
     * Returns a frame IntArray with two Ints, taken as received from native code.
     */
    external fun receiveStickerFrameData(stickerPath: String, currentPts: Long): Triple<IntArray, Int, Int>
}
