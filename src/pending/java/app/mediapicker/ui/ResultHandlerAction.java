/*
 * Runs one of three no-argument actions chosen by caseIndex, with target typed per case: a
 * MediaPickerBar for 0, an EditorAppNavigation for 1 and a SoundAudioItemView otherwise. Case 0
 * clears a selection if a listener is set. Case 1 logs an analytics impression before notifying
 * the export controller. The default case gates starting audio playback on SyncState's lock and
 * busy flag.
 */
package app.mediapicker.ui;

import Fc.Unit;
import L4.HandlerUtils;
import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.S_2;
import app.device.AnalyticsLogger;
import app.editor.navigation.EditorAppNavigation;
import app.storage.SyncState;
import app.ui.soundaudio.PlayAudioCoroutine;
import app.ui.soundaudio.SoundAudioItemView;
import app.ui.soundaudio.SoundAudioItemViewModel;
import com.draranor.editor.data.enums.firebase.FirebaseCustomDefinition;
import com.draranor.editor.data.enums.firebase.FirebaseEvents;
import editor.listeners.SelectionListener;

// No-argument callback; caseIndex selects which action runs.
public final class ResultHandlerAction implements Tc.Function0 {

    public final Object target;
    public final int caseIndex;

    public ResultHandlerAction(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (caseIndex) {
            case 0: {
                SelectionListener listener = ((MediaPickerBar) target).expandState;
                // expandState may be null, in which case nothing happens.
                if (listener != null) {
                    listener.clearSelection();
                }
                return Unit.a;
            }
            case 1: {
                // logs the export-completed impression, then notifies the export controller
                EditorAppNavigation nav = (EditorAppNavigation) target;
                // The screen description forms part of the event name, which a_2.a builds from the
                // analytics event title, an underscore and this description.
                String screenName = nav.editorInterface.describe();
                AnalyticsLogger.logEvent2(
                        androidx.concurrent.futures.a_2.a(
                                FirebaseEvents.KEY_VIDEO_EDITOR_ANALYTICS_EVENT.getTitle(),
                                "_", screenName),
                        FirebaseCustomDefinition.IMPRESSION.getTitle(),
                        "video_export_completed", true);
                // Runs only after logEvent2 returns, so an exception from logging skips the
                // notification.
                nav.exportController.onExportCompleted();
                return Unit.a;
            }
            default: {
                SoundAudioItemView view = (SoundAudioItemView) target;
                Object lock = SyncState.lock;
                // only proceeds when SyncState.busy was not yet set
                boolean shouldPlay = false;
                // Reading and setting busy happen inside one synchronized block, so two concurrent
                // calls cannot both see false; the decision is then acted on outside the lock.
                synchronized (lock) {
                    if (!SyncState.busy) {
                        SyncState.busy = true;
                        shouldPlay = true;
                    }
                }
                // Nothing in this method resets busy, so while it stays true every later call
                // skips this block.
                if (shouldPlay) {
                    SoundAudioItemViewModel vm = view.callbacks;
                    vm.getClass();
                    d3.e_2.d(S_2.a(vm), null, null,
                            new PlayAudioCoroutine(vm, null), 3);

                    Handler handler = new Handler(Looper.getMainLooper());
                    HandlerUtils.delay(handler, 250L);
                }
                return Unit.a;
            }
        }
    }
}
