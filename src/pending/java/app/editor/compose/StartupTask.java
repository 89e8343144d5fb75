/*
 * Runs one of four actions chosen by mode. Mode 0 sends notifySeek with 7 to the panel's listener,
 * mode 1 runs a CurvePointAction guarded by SyncState.busy, and mode 2 resets the export status to
 * NONE. Any other mode returns an object built from the builder's config.
 */
package app.editor.compose;

import android.os.Handler;
import android.os.Looper;

import app.beat.editor.BeatEditorView;
import app.beat.editor.CurvePointAction;

import com.draranor.editor.data.enums.OperationStatusType;

import app.editor2.ExportView;
import export.ExportModule;
import app.storage.SyncState;
import tasks.ExportTaskFactory;
import threading.HandlerUtils;
import app.editor.viewmodel.EditorController;

public final class StartupTask implements Tc.a_2 {
    public final int mode;
    public final Object target;

    public StartupTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                EditorController.notifySeek(((EditorFeaturePanel) this.target).editorViewListener, 7);
                return Fc.z_2.a;
            case 1:
                {
                    BeatEditorView beatEditorView = (BeatEditorView) this.target;
                    CurvePointAction action = new CurvePointAction(beatEditorView, 0);
                    Object lock = SyncState.lock;
                    // Runs the action only when no other run is in progress.
                    skip: {
                        // Checking and setting busy under one lock means two callers cannot both
                        // see false. The action itself runs after the lock is released.
                        synchronized (lock) {
                            if (SyncState.busy) {
                                // Leaving the labelled block skips both the action and the
                                // postRelease call.
                                break skip;
                            }
                            SyncState.busy = true;
                        }
                        action.invoke();
                        // Given a main-looper Handler and 250L only after the action returns
                        // normally.
                        HandlerUtils.postRelease(new Handler(Looper.getMainLooper()), 250L);
                    }
                    return Fc.z_2.a;
                }
            case 2:
                ((ExportView) this.target).viewModel.operationStatus.set(OperationStatusType.NONE);
                return Fc.z_2.a;
            default:
                {
                    ExportModule.ExportConfigBuilder exportConfigBuilder = (ExportModule.ExportConfigBuilder) this.target;
                    // Unlike the other modes, this returns the built object instead of Fc.z_2.a.
                    return new ExportTaskFactory.Builder(exportConfigBuilder.config).build();
                }
        }
    }
}
