// Stand-in for Firebase ML Vision's cloud document text recognizer: the cloud
// service can't be reached, so it runs Debian's `tesseract <image> stdout` on a
// background thread and makes one Block with a Paragraph per run of non-blank lines.
package com.google.firebase.ml.vision.document;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionDocumentTextRecognizer {
    public Task<FirebaseVisionDocumentText> processImage(FirebaseVisionImage image) {
        TaskCompletionSource<FirebaseVisionDocumentText> source = new TaskCompletionSource<>();
        Thread thread = new Thread(() -> {
            try {
                source.setResult(toDocumentText(runTesseract(image.getFile())));
            } catch (Exception e) {
                source.setException(e);
            }
        }, "tesseract");
        thread.setDaemon(true);
        thread.start();
        return source.getTask();
    }

    private static String runTesseract(File file) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout")
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start();
        String text;
        try (InputStream in = process.getInputStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        int exitCode = process.waitFor();
        if (exitCode != 0) {
            throw new IOException("tesseract exited with code " + exitCode + " for " + file);
        }
        return text;
    }

    // Blank lines (tesseract's closing form feed counts as blank) end a paragraph;
    // the lines inside one are joined with "\n".
    private static FirebaseVisionDocumentText toDocumentText(String text) {
        List<FirebaseVisionDocumentText.Paragraph> paragraphs = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String line : text.lines().toList()) {
            String trimmed = line.strip();
            if (trimmed.isEmpty()) {
                if (current.length() > 0) {
                    paragraphs.add(new FirebaseVisionDocumentText.Paragraph(current.toString()));
                    current.setLength(0);
                }
            } else {
                if (current.length() > 0) {
                    current.append('\n');
                }
                current.append(trimmed);
            }
        }
        if (current.length() > 0) {
            paragraphs.add(new FirebaseVisionDocumentText.Paragraph(current.toString()));
        }
        return new FirebaseVisionDocumentText(List.of(new FirebaseVisionDocumentText.Block(paragraphs)));
    }
}
