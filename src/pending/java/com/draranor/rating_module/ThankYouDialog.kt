/*
 * A dialog with a theme chosen by the caller, which only sets thank_you_layout_dialog as its
 * content when it is created.
 */
package com.draranor.rating_module

import android.app.Dialog
import android.content.Context
import android.os.Bundle

class ThankYouDialog(context: Context, theme:Int) : Dialog(context,theme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.thank_you_layout_dialog)
    }
}
