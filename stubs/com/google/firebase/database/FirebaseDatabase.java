// Stand-in for the Firebase Realtime Database client (not served by Maven Central; the server
// can't be had): each value the code sets is written as JSON to a local folder, at the path it
// names (<store>/production/feedback/V109/<day>/<key>.json).
package com.google.firebase.database;

import java.io.File;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /** The local store: the folder named by the setting firebase.database.dir, else in the temp folder. */
    public final File store = new File(System.getProperty("firebase.database.dir",
            new File(System.getProperty("java.io.tmpdir"), "firebase-database").getPath()));

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
