/*
 * Stops the host's player, passing a DeferredActionLauncher built on the same host and 2, and then
 * returns Unit.
 */
package app.editor2;

import app.editor.compose.DeferredActionLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateAction implements Function0 {
    public final ExportView host;

    public NavigateAction(ExportView host) {
        this.host = host;
    }

    @Override
    public final Object invoke() {
        this.host.stopPlayer(new DeferredActionLauncher(this.host, 2));
        return Unit.INSTANCE;
    }
}
