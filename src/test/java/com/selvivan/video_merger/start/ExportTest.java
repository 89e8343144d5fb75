package com.selvivan.video_merger.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.draranor.editor.app.activity.EditorAppActivity;
import com.draranor.editor.data.enums.ExportShareType;
import com.draranor.iPlayer.listeners.ListenerExport;
import com.draranor.videoeditor_vidart.export.service.ExportService;
import com.selvivan.video_merger.R;
import com.selvivan.video_merger.screens.homeScreen.HomeScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.editor.model.FileConfigModel;
import app.editor.model.OutputFileConfigModel;
import app.editor.model.VisualConfigModel;
import app.ffmpeg.TestVideos;

/** Export and share from the editor host, opened from home as the program opens it. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static class Events implements ListenerExport {
        final List<String> seen = new ArrayList<>();
        public synchronized void onExportFailed(int errorCode) { seen.add("failed " + errorCode); }
        public synchronized void onExportStart() { seen.add("start"); }
        public synchronized void onExportCompleted() { seen.add("completed"); }
        public synchronized void onProgressUpdate(long progressTime) { seen.add("progress " + progressTime); }
        public void setTotalVideoDuration(long totalDuration) { }
        synchronized boolean has(String e) { return seen.contains(e); }
    }

    private ExportService service;

    private EditorAppActivity openEditor() {
        HomeScreenActivity home = StartHomePrint.startToHome(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        home.findViewById(R.id.video_editor_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {
            started = shadowOf(home).getNextStartedActivity();
        } while (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction()));
        service = Robolectric.buildService(ExportService.class).create().get();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), ExportService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), ExportService.class), service.onBind(bind));
        EditorAppActivity editor = Robolectric.buildActivity(EditorAppActivity.class,
                new Intent(started).setClass(home, EditorAppActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    @Test
    public void startExportRunsTheServiceToCompletion() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        EditorAppActivity editor = openEditor();
        Events events = new Events();
        editor.setExportListener(events);
        File clip = TestVideos.clip(tmp.getRoot(), "clip.mp4", 1, true);
        FileConfigModel file = new FileConfigModel();
        file.setDisplayPath(clip.getAbsolutePath());
        file.setTimelineDuration(1000L);
        file.setTrimmedDuration(1000L);
        VisualConfigModel config = new VisualConfigModel();
        config.getFileConfigModels().add(file);

        editor.startExport(config, new OutputFileConfigModel(), false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (start.getStringExtra("outputFileName") == null); // the first is the editor's bind
        assertEquals(ExportService.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getStringExtra("outputFileName").startsWith("VE"));
        service.onStartCommand(start, 0, 1);
        assertTrue(ExportService.Companion.getExportRunningState().getValue());

        TestVideos.idleUntil(() -> events.has("completed"));
        assertEquals("start", events.seen.get(0));
        assertTrue(events.has("progress 100"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ExportService.Companion.getExportRunningState().getValue());
    }

    @Test
    public void shareToAMissingAppCompletesWithFalse() {
        EditorAppActivity editor = openEditor();
        while (shadowOf(editor).getNextStartedActivity() != null) { }
        List<Boolean> results = new ArrayList<>();
        editor.shareExport("content://media/external/video/media/1", ExportShareType.WHATSAPP, ok -> {
            results.add(ok);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(List.of(false), results);
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
    }
}
