// Stand-in for Firebase ML Vision's FirebaseVisionImage: keeps the image file
// behind a file Uri, for the recognizer to read.
package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FirebaseVisionImage {
    private final File file;

    private FirebaseVisionImage(File file) {
        this.file = file;
    }

    public static FirebaseVisionImage fromFilePath(Context context, Uri uri) throws IOException {
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme()) || path == null) {
            throw new FileNotFoundException("Not a file Uri: " + uri);
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException("No image file at " + path);
        }
        return new FirebaseVisionImage(file);
    }

    public File getFile() {
        return file;
    }
}
