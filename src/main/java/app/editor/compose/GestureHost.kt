package app.editor.compose

import app.ui.master.ComponentFactory2

class GestureHost {
    /**
     * Typed Any because it holds a ComponentFactory2 or the given delegate, so callers must check.
     */
    val delegate: Any

    constructor() {
        delegate = ComponentFactory2()
    }

    constructor(delegate: Any) {
        this.delegate = delegate
    }
}
