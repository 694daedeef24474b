// Stand-in for Firebase ML Vision's entry point: hands out the document text
// recognizer, which here reads images with the local tesseract program.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.document.FirebaseVisionCloudDocumentRecognizerOptions;
import com.google.firebase.ml.vision.document.FirebaseVisionDocumentTextRecognizer;

public class FirebaseVision {
    private static final FirebaseVision instance = new FirebaseVision();

    private FirebaseVision() {
    }

    public static FirebaseVision getInstance() {
        return instance;
    }

    public FirebaseVisionDocumentTextRecognizer getCloudDocumentTextRecognizer(FirebaseVisionCloudDocumentRecognizerOptions options) {
        return new FirebaseVisionDocumentTextRecognizer();
    }
}
