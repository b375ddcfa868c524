// Stand-in for Play Services vision's TextBlock (not served on Maven Central), for the capture screen.
package com.google.android.gms.vision.text;

import android.graphics.Rect;

/** A piece of recognised text and the frame area it covers. */
public class TextBlock {
    private final String value;
    private final Rect boundingBox;

    TextBlock(String value, Rect boundingBox) {
        this.value = value;
        this.boundingBox = boundingBox;
    }

    public String getValue() {
        return value;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
