/*
 * Reads and writes whole text files by path and reports each outcome, on the calling thread, to
 * the listeners held by ObservableBase, each cast to Listener. readFile hands the text to every
 * listener through onRead, while read failures and write results go through notifyListeners as
 * events.
 */
package file.io;

import observable.ObservableBase;

import com.selvivan.video_merger.common.ListenerEvent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Set;

public final class FileStore extends ObservableBase {

    public interface Listener {
        void onWriteSuccess();

        void onReadFailed();

        void onRead(String content);

        void onWriteFailed();
    }

    /**
     * Only WRITE_SUCCESS, WRITE_FAILED and READ_FAILED map to a callback; any other event reaches
     * no listener. The inherited listeners field must hold a Set of Listener objects or the casts
     * throw ClassCastException.
     */
    public final void notifyListeners(ListenerEvent event) {
        for (Object item : Collections.unmodifiableSet((Set) listeners)) {
            Listener listener = (Listener) item;
            switch (event) {
                case WRITE_SUCCESS:
                    listener.onWriteSuccess();
                    break;
                case WRITE_FAILED:
                    listener.onWriteFailed();
                    break;
                case READ_FAILED:
                    listener.onReadFailed();
                    break;
            }
        }
    }

    public final void readFile(String filepath) {
        File file = new File(filepath);
        BufferedReader reader = null;
        // A missing path reports READ_FAILED and returns before any reader is opened, so onRead is
        // not called.
        if (!file.exists()) {
            notifyListeners(ListenerEvent.READ_FAILED);
            return;
        }
        try {
            FileReader fileReader = new FileReader(file.getAbsoluteFile());
            reader = new BufferedReader(fileReader);
            String line;
            StringBuffer content = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                // A newline is appended after every line, so a file holding "a\nb" yields "a\nb\n"
                // and an empty file yields an empty string.
                content.append(line + "\n");
            }
            String fileContent = content.toString();
            reader.close();
            fileReader.close();
            // The text goes straight to onRead because notifyListeners has no event that carries
            // content.
            for (Object item : Collections.unmodifiableSet((Set) listeners)) {
                Listener listener = (Listener) item;
                listener.onRead(fileContent);
            }
        } catch (IOException e) {
            e.printStackTrace();
            notifyListeners(ListenerEvent.READ_FAILED);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public final void writeFile(String fileContent, String path) {
        File file = new File(path);
        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        try {
            // A missing file is created first; FileWriter without an append flag then truncates
            // any existing file, so it ends up holding exactly fileContent.
            if (!file.exists()) {
                file.createNewFile();
            }

            fileWriter = new FileWriter(file.getAbsoluteFile());
            writer = new BufferedWriter(fileWriter);
            writer.write(fileContent);
            writer.close();
            fileWriter.close();
            notifyListeners(ListenerEvent.WRITE_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            notifyListeners(ListenerEvent.WRITE_FAILED);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public FileStore(int type) {
        super(type);
    }
}
