// Stand-in for Firebase Storage's StorageReference (com.google.firebase:firebase-storage), which is
// not served here: a path in the bucket folder that FirebaseStorage names.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    // "" for the root, otherwise "/segment/segment...".
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder childPath = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                childPath.append('/').append(segment);
            }
        }
        return new StorageReference(childPath.toString());
    }

    public String getPath() {
        return path.isEmpty() ? "/" : path;
    }

    public StreamDownloadTask getStream() {
        // The file is opened on the calling thread before this returns, whereas Firebase fetches
        // the stream in the background.
        return new StreamDownloadTask(new File(FirebaseStorage.getFolder(), path));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && path.equals(((StorageReference) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
