// Stand-in for Play Services vision's on-device TextRecognizer (not served on Maven Central), for
// the capture screen: it reads printable ASCII written into the frame's luminance bytes.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

/**
 * Each run of printable ASCII bytes (0x20..0x7E) in the luminance plane becomes one TextBlock:
 * its trimmed text, boxed by the columns of its row, or by the full width over the rows it spans.
 */
public class TextRecognizer extends Detector<TextBlock> {

    private TextRecognizer() {
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        ByteBuffer data = frame.getGrayscaleImageData();
        int width = frame.getMetadata().getWidth();
        int size = width * frame.getMetadata().getHeight();
        SparseArray<TextBlock> blocks = new SparseArray<>();
        StringBuilder run = new StringBuilder();
        for (int i = 0; i <= size; i++) {
            int b = i < size ? data.get(i) & 0xFF : 0;
            if (b >= 0x20 && b <= 0x7E) {
                run.append((char) b);
                continue;
            }
            String text = run.toString().trim();
            if (!text.isEmpty()) {
                int first = i - run.length();
                int top = first / width;
                int bottom = (i - 1) / width;
                blocks.append(blocks.size(), new TextBlock(text, top == bottom
                        ? new Rect(first % width, top, (i - 1) % width + 1, top + 1)
                        : new Rect(0, top, width, bottom + 1)));
            }
            run.setLength(0);
        }
        return blocks;
    }

    /** Builds a recognizer. */
    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
