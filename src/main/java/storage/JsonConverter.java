package storage;

import com.google.gson.GsonBuilder;

/**
 * The Gson set-up the merge settings screen saves and reloads its clip list with.
 */
public final class JsonConverter {
    public GsonBuilder builder;
}
