package app.json.adapter;

import com.google.gson.Gson;

/**
 * Hands out the one Gson that reads and writes the saved merge job.
 */
public final class JsonParser {
    private Gson gson;

    public synchronized Gson get() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
