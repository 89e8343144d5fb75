/*
 * Receives player callbacks: an integer play status and the current presentation time.
 */
package com.draranor.iPlayer.listeners

interface NativeListener {
    fun playStatusChange(value: Int)
    fun playingTime(ptsTime: Long)
}
