// Stand-in for Play Services vision's Frame (not served on Maven Central), for the capture screen.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

/** An image whose first width*height bytes are its luminance plane (as in NV21). */
public class Frame {
    private ByteBuffer data;
    private final Metadata metadata = new Metadata();

    public ByteBuffer getGrayscaleImageData() {
        return data;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /** Size of a frame. */
    public static class Metadata {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** Builds a frame from image bytes. */
    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.data = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
