/*
 * Receives each frame's text blocks from the detector and rebuilds the overlay with one OcrGraphic
 * per block; release empties the overlay.
 */
package com.raltania.englishhinditranslator.AppContent.capture;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;

/** Shows each frame's detected text blocks on the overlay, replacing the previous frame's. */
public class OcrDetectorProcessor implements Detector.Processor<TextBlock> {
    private final GraphicOverlay<OcrGraphic> overlay;

    public OcrDetectorProcessor(GraphicOverlay<OcrGraphic> overlay) {
        this.overlay = overlay;
    }

    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        SparseArray<TextBlock> items = detections.getDetectedItems();
        // Clearing first makes the previous frame's blocks disappear even when this frame finds
        // none.
        overlay.clear();
        for (int i = 0; i < items.size(); i++) {
            overlay.add(new OcrGraphic(overlay, items.valueAt(i)));
        }
    }

    @Override
    public void release() {
        overlay.clear();
    }
}
