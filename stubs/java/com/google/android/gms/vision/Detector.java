// Stand-in for Play Services vision's Detector (not served on Maven Central), for the capture screen.
package com.google.android.gms.vision;

import android.util.SparseArray;

/** Finds items of type T in a frame and hands them to its processor. */
public abstract class Detector<T> {
    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Runs detect on the frame and passes the result to the processor. */
    public void receiveFrame(Frame frame) {
        processor.receiveDetections(new Detections<T>(detect(frame)));
    }

    public void release() {
        processor.release();
    }

    /** Receives the detections of each frame. */
    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    /** The items found in one frame. */
    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
