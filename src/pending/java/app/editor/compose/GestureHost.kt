package app.editor.compose

import androidx.viewpager2.widget.c_2
import app.ui.master.ComponentFactory2

class GestureHost {
    /**
     * Typed Any because it holds a ComponentFactory2 or the given c_2, so callers must check.
     */
    val delegate: Any

    constructor() {
        delegate = ComponentFactory2()
    }

    constructor(delegate: c_2) {
        this.delegate = delegate
    }
}
