/*
 * Extension helpers for Android animators and the project's Animation types, plus a Bundle lookup
 * that throws when the keyed bundle is absent.
 */
package app.animation2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import animation.Animation
import animation.ParallelAnimation
import animation.SequentialAnimation
import kotlin.math.max

fun AnimatorSet.runAfterLongest(animations: ArrayList<Animator?>) {
    // End time is startDelay plus duration. For example, delays 100 and 0 with durations 200 and
    // 500 give 500. A null element throws at the !!.
    val maxDuration = animations.fold(0L, { maxDuration, animation -> max(maxDuration, animation!!.startDelay + animation.duration) })
    val delay = ValueAnimator.ofInt(0, 0).apply { duration = maxDuration }
    // This mutates the caller's list by putting a no-op animator of that length first.
    animations.add(0, delay)
    playTogether(animations as List<Animator>)
}

infix fun Animation.combineSeries(next: Animation) = SequentialAnimation(listOf(this, next))

infix fun Animation.combinePair(next: Animation) = ParallelAnimation(listOf(this, next))

fun Bundle.requireSavedBundle(key: String): Bundle {
    return requireNotNull(
        getBundle(key)
    ) { "No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly." }
}
