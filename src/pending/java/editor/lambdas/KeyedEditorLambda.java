/*
 * Function2 that calls showRecentFiles on a captured PickerState. It passes a captured
 * MediaGridState and key string, plus its first argument cast to k and O0_2.a(1) as flags.
 */
package editor.lambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import f0.O0_2;
import f0.k;

import mediapicker.screen.MediaPickerScreen;

public final class KeyedEditorLambda implements Function2 {
    public final PickerState owner;
    public final MediaPickerScreen.MediaGridState item;
    /**
     * The key is passed through unchanged on every invocation, so a null key reaches
     * showRecentFiles as null.
     */
    public final String key;

    public KeyedEditorLambda(PickerState owner, MediaPickerScreen.MediaGridState item, String key, int changed) {
        this.owner = owner;
        this.item = item;
        this.key = key;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        k composer = (k) composerObj;
        ((Number) changedObj).intValue();
        int flags = O0_2.a(1);
        this.owner.showRecentFiles(this.item, this.key, composer, flags);
        return Unit.INSTANCE;
    }
}
