// Stand-in for Firebase Storage's entry point (com.google.firebase:firebase-storage), which is not
// served here: the bucket is a local folder, named by the JVM system property "firebase.storage.dir".
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    // Read on every download, so the setting can change while the app runs.
    static File getFolder() {
        String defaultFolder = new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath();
        return new File(System.getProperty("firebase.storage.dir", defaultFolder));
    }
}
