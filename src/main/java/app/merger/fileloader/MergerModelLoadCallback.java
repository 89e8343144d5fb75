/*
 * Saves a MergeJob as JSON to the merge progress path and reads it back through a FileStore.
 * setListener and loadModel each add this object to the store's listeners before starting the read
 * or the write, and every callback removes it again. Read results go to the MergerModelListener,
 * and write results go to the MergerModelView that loadModel stored.
 */
package app.merger.fileloader;

import file.io.FileStore;
import file.io.ListenerSlot;

import com.selvivan.video_merger.constants.StoragePaths;
import com.selvivan.video_merger.mergerModule.model.MergeJob;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

public final class MergerModelLoadCallback implements FileStore.Listener {

    public ListenerSlot gson;
    public FileStore repository;
    public MergerModelListener listener;
    public MergerModelView modelView;

    @Override
    public final void onRead(String jsonString) {

        try {
            MergeJob model =
                    gson.gsonProvider.get().fromJson(jsonString, TypeToken.get(MergeJob.class));
            if (listener != null) {
                listener.onModelLoaded(model);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onModelFailed();
            }
        }
        repository.unregister(this);

    }

    @Override
    public final void onWriteSuccess() {
        modelView.onModelReady();
        repository.unregister(this);
    }

    @Override
    public final void onWriteFailed() {
        modelView.onMergeRequested();
        repository.unregister(this);
    }

    @Override
    public final void onReadFailed() {
        // Unlike onRead, this has no null check, so setListener must have supplied a listener
        // before a read can fail.
        listener.onModelFailed();

        repository.unregister(this);
    }

    public final void setListener(MergerModelListener listener) {
        this.listener = listener;

        // Registration comes before readFile, so a result delivered straight away still finds this
        // callback.
        FileStore fileRepository = repository;
        ((Set) fileRepository.listeners).add(this);
        fileRepository.readFile(StoragePaths.mergeProgressPath);
    }

    public final void loadModel(MergeJob model, MergerModelView view) {
        // Stored before the write starts because onWriteSuccess and onWriteFailed both call it.
        this.modelView = view;

        FileStore fileRepository = repository;
        ((Set) fileRepository.listeners).add(this);
        fileRepository.writeFile(gson.gsonProvider.get().toJson(model), StoragePaths.mergeProgressPath);

    }

    public interface MergerModelView {
        void onMergeRequested();

        void onModelReady();

    }

    public interface MergerModelListener {
        void onModelFailed();

        void onModelLoaded(MergeJob model);

    }

}
