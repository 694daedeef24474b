// Stand-in for Firebase ML Vision's cloud document recognizer options: keeps the
// language hints. They are not used: tesseract runs with its default English data.
package com.google.firebase.ml.vision.document;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionCloudDocumentRecognizerOptions {
    private final List<String> languageHints;

    private FirebaseVisionCloudDocumentRecognizerOptions(List<String> languageHints) {
        this.languageHints = languageHints;
    }

    public List<String> getLanguageHints() {
        return languageHints;
    }

    public static class Builder {
        private List<String> languageHints = new ArrayList<>();

        public Builder setLanguageHints(List<String> languageHints) {
            this.languageHints = new ArrayList<>(languageHints);
            return this;
        }

        public FirebaseVisionCloudDocumentRecognizerOptions build() {
            return new FirebaseVisionCloudDocumentRecognizerOptions(languageHints);
        }
    }
}
