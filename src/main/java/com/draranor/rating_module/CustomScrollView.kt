/*
 * A ScrollView that retries its size-change handling once if the first call throws. Before
 * retrying it clears the host Activity's focused view, and if that also fails the error is only
 * logged.
 */
package com.draranor.rating_module

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.ScrollView

class CustomScrollView(context: Context, attrs: AttributeSet) : ScrollView(context, attrs) {
    private val tag = "CustomScrollView"
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        try {
            super.onSizeChanged(w, h, oldw, oldh)
        } catch (e: Exception) {
            try {
                (context as Activity).currentFocus?.clearFocus()
                super.onSizeChanged(w, h, oldw, oldh)
            } catch (e: Exception) {
                Log.e(tag, "onSizeChanged: ",e )
            }
        }
    }
}
