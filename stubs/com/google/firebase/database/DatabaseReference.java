// Stand-in for the Firebase Realtime Database reference: a path in the local store that
// FirebaseDatabase names; setValue writes the value there as JSON (as the client serialises it).
package com.google.firebase.database;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    /** A child under a new unique key that sorts by time. */
    public DatabaseReference push() {
        return child(String.format("%013d-%s", System.currentTimeMillis(), UUID.randomUUID().toString().substring(0, 8)));
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        File file = new File(database.store, path + ".json");
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
