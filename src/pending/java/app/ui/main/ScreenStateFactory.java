/*
 * Supplies a new ContentController.Factory on each call, built from the captured controller and
 * the shared ContentController.Defaults instance.
 */
package app.ui.main;

import functions.NoArgFunction;

public final class ScreenStateFactory implements NoArgFunction {
    public final ContentController controller;

    public ScreenStateFactory(ContentController contentController) {
        this.controller = contentController;
    }

    @Override // functions.NoArgFunction
    public final Object invoke() {
        ContentController.Defaults defaults = ContentController.Defaults.INSTANCE;
        return new ContentController.Factory(this.controller, defaults);
    }
}
