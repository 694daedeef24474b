// Stand-in for Firebase ML Vision's FirebaseVisionDocumentText: recognized text as
// blocks of paragraphs, the only levels the app reads.
package com.google.firebase.ml.vision.document;

import java.util.List;

public class FirebaseVisionDocumentText {
    private final List<Block> blocks;

    public FirebaseVisionDocumentText(List<Block> blocks) {
        this.blocks = List.copyOf(blocks);
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public static class Block {
        private final List<Paragraph> paragraphs;

        public Block(List<Paragraph> paragraphs) {
            this.paragraphs = List.copyOf(paragraphs);
        }

        public List<Paragraph> getParagraphs() {
            return paragraphs;
        }
    }

    public static class Paragraph {
        private final String text;

        public Paragraph(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
