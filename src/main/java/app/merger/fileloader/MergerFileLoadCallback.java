/*
 * Handles the completion callbacks a FileStore sends for a media-info file. A successful read is
 * parsed from JSON into a list of MediaInfo and passed to the controller. A failed read or a
 * failed parse logs a Crashlytics breadcrumb and shows a short toast. The write callbacks report
 * nothing and only detach. The repository, gson and listener fields are set from outside and must
 * be in place before the store calls back.
 */
package app.merger.fileloader;

import app.calrivo.ui.CalriVoController;

import file.io.FileStore;
import storage.JsonConverter;

import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Each file operation is one-shot, and every callback unregisters itself. listener must be a
 * CalriVoController, or the cast throws.
 */
public final class MergerFileLoadCallback implements FileStore.Listener {
    public FileStore repository;
    public JsonConverter gson;
    public MergerViewListener listener;

    /**
     * Declares no methods, so the callbacks reach the controller only by casting to
     * CalriVoController.
     */
    public interface MergerViewListener {

    }

    @Override
    public final void onRead(String jsonString) {

        try {
            // for media info
            Type listType = TypeToken
                    .getParameterized(List.class, MediaInfo.class)
                    .getType();
            // Malformed JSON throws here and lands in the catch below, which reports it exactly as
            // onReadFailed does.
            ArrayList<MediaInfo> loadedFileInfo = (ArrayList<MediaInfo>) (List<MediaInfo>) gson.builder.create()
                    .fromJson(jsonString, TypeToken.get(listType));
            if (listener != null) {
                ((CalriVoController) listener).onInfoRetrieved(loadedFileInfo);

            }

        } catch (Exception e) {
            if (listener != null) {
                CalriVoController controller = (CalriVoController) listener;
                FirebaseCrashlytics.getInstance().log("CalriVoScreen: onRetrieveFailed :: ");
                Toast.makeText(controller.context, "File retrieving failed", Toast.LENGTH_SHORT).show();

            }
        }
        // Runs after both the success branch and the failure branch, so the callback detaches
        // whatever the parse outcome.
        repository.unregister(this);
    }

    @Override
    public final void onWriteSuccess() {
        repository.unregister(this);
    }

    @Override
    public final void onWriteFailed() {
        repository.unregister(this);
    }

    @Override
    public final void onReadFailed() {
        if (listener != null) {
            CalriVoController controller = (CalriVoController) listener;
            FirebaseCrashlytics.getInstance().log("CalriVoScreen: onRetrieveFailed :: ");
            Toast.makeText(controller.context, "File retrieving failed", Toast.LENGTH_SHORT).show();
        }
        repository.unregister(this);
    }

}
