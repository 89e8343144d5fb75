/*
 * Wraps the native player's thumbnail loader to generate, load and check stored thumbnails, and
 * adds a helper that rotates a point about a center. Each thumbnail call passes the file name plus
 * the width and height from the dimension pair.
 */
package app.text.render

import app.player.jni.PlayerBridge
import kotlin.math.cos
import kotlin.math.sin

/**
 * Declared on PlayerBridge but calls through PlayerBridge.wrapper, not through the receiver
 * instance.
 */
fun PlayerBridge.generateThumbnail(id : Long, fileName : String,dimension : Pair<Int,Int>){
     (PlayerBridge.wrapper.thumbLoader).generateThumbnail(id, fileName, dimension.first, dimension.second)
}
fun PlayerBridge.generateThumbnailWithConfig(fileName : String,outPath : String){
     (  PlayerBridge.wrapper.thumbLoader).generateThumbnailConfig(fileName, outPath)
}
/**
 * Returns the loader's result unchanged, which may be null.
 */
fun loadThumbnail(id : Long, fileName : String,dimension : Pair<Int,Int>) :  IntArray?{
    return (PlayerBridge.wrapper.thumbLoader ).loadThumbnailFromStorage(id,fileName, dimension.first, dimension.second)
}
fun rotatePoint(center: Pair<Int, Int>, point: Pair<Float, Float>, angleDegrees: Float): Pair<Float, Float>{
    // Math.PI makes this a Double, so the trigonometry runs in Double and is narrowed to Float
    // only on return.
    val angle = angleDegrees * Math.PI / 180.0f
    val cos = cos(angle)
    val sin = sin(angle)

    // Standard 2D rotation of the point's offset from the center: center (0,0), point (1,0) and
    // 90° give about (0,1). With y pointing down on screen, a positive angle turns clockwise.
    val newX = (point.first - center.first) * cos - (point.second - center.second) * sin + center.first.toFloat()
    val newY = (point.first - center.first) * sin + (point.second - center.second) * cos + center.second.toFloat()
    return Pair(newX.toFloat(), newY.toFloat())
}
/**
 * Asks the loader whether a thumbnail for this id, file and size already exists, using the same
 * argument order as loading.
 */
fun hasThumbnail(id: Long, fileName: String, dimension: Pair<Int, Int>) : Boolean{
    return (PlayerBridge.wrapper.thumbLoader).thumbExists(id,fileName,dimension.first,dimension.second)
}
