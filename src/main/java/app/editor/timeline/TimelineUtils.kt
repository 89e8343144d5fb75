/*
 * Reads a file's dimension, duration and rotation through the player bridge once it is
 * initialized. Otherwise it logs the calling method's name and returns a fallback of -1. It also
 * turns a coroutine completion state into a Result, and moves a timeline item down tracks until
 * nothing overlaps it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.editor.timeline

import app.player.jni.PlayerBridge
import app.timeline.TimelineItem
import com.draranor.editor.data.enums.FeatureTimelineType
import kotlinx.coroutines.CompletedExceptionally
import app.util.LogUtils

fun PlayerBridge.getFileDimension(uuid: String): Pair<Int, Int> {
    val fallback: Pair<Int, Int> = Pair(-1, -1)
    if (initialized) {
        return wrapper.getFileDimension(uuid) as Pair<Int, Int>
    } else {
        LogUtils.logConcat(
            "Function: ",
            Thread.currentThread().stackTrace.get(1.toInt()).methodName,
            " executed without thread safety",
            "NativeInterface"
        )
    }
    return fallback
}

fun PlayerBridge.getFileDuration(uuid: String): Long {
    val fallback: Long = -1
    if (initialized) {
        return wrapper.getFileDuration(uuid)
    } else {
        LogUtils.logConcat(
            "Function: ",
            Thread.currentThread().stackTrace.get(1.toInt()).methodName,
            " executed without thread safety",
            "NativeInterface"
        )
    }
    return fallback
}

fun PlayerBridge.getFileRotation(uuid: String): Float {
    val fallback: Float = -1.0f
    if (initialized) {
        return wrapper.getFileRotation(uuid)
    } else {
        LogUtils.logConcat(
            "Function: ",
            Thread.currentThread().stackTrace.get(1.toInt()).methodName,
            " executed without thread safety",
            "NativeInterface"
        )
    }
    return fallback
}

/**
 * A CompletedExceptionally state becomes a failure carrying its cause. Any other value, null
 * included, is cast to T without a runtime check and returned as success.
 */
fun <T> unwrapResult(state: Any?): Result<T> {
    if (state is CompletedExceptionally) {
        return Result.failure(state.cause)
    }
    return Result.success(state as T)
}

/**
 * A clash is counted only against items with a different label2 on the same track whose type is
 * not None. Their startTime must be below this item's duration, and this item's startTime below
 * theirs. Example: this item has start 5 and duration 20, and another item on track 0 has start 10
 * and duration 30. Since 10 < 20 and 5 < 30, this item moves to track 1, and the check repeats
 * there.
 */
fun resolveOverlaps(item: TimelineItem, allItems: ArrayList<TimelineItem>) {
    // overlap adjustment
    while (true) {
        val currentLabel = item.label2
        val currentTrack = item.trackIndex
        val currentStartTime = item.startTime
        val currentDuration = item.duration
        val overlaps = allItems.any {
            it.label2 != currentLabel &&
                    it.trackIndex == currentTrack &&
                    it.type2 != FeatureTimelineType.None &&
                    it.startTime < currentDuration &&
                    currentStartTime < it.duration
        }
        if (!overlaps) break
        item.trackIndex += 1
    }
}
