/*
 * Static helper that returns the RemoteAction a RecoverableSecurityException offers the user for
 * granting access.
 */
package app.output.listeners;

import android.app.RecoverableSecurityException;
import android.app.RemoteAction;

public final class RecoverableActionHelper {
    public static RemoteAction userActionOf(RecoverableSecurityException exception) {
        return exception.getUserAction();
    }
}
