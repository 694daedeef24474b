// Stand-in for Firebase ML Vision's cloud document recognizer options. The language hints are not
// used: tesseract reads with its default data, in Latin script like Somali and Xhosa.
package com.google.firebase.ml.vision.document;

import java.util.List;

public class FirebaseVisionCloudDocumentRecognizerOptions {
    public static class Builder {
        public Builder setLanguageHints(List<String> languageHints) {
            return this;
        }

        public FirebaseVisionCloudDocumentRecognizerOptions build() {
            return new FirebaseVisionCloudDocumentRecognizerOptions();
        }
    }
}
