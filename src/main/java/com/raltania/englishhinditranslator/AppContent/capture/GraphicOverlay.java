package com.raltania.englishhinditranslator.AppContent.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawn over the camera preview. Its graphics are in preview coordinates and are scaled
 * to the view (mirrored for the front camera); any thread may add or clear them.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    private final List<T> graphics = new ArrayList<>();
    private int previewWidth = 1;
    private int previewHeight = 1;
    private int facing;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (graphics) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (graphics) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    /** Sets the size of the preview frames and which way the camera faces. */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.facing = facing;
        postInvalidate();
    }

    /** Returns the first graphic containing the given screen point, or null. */
    public T getGraphicAtLocation(float rawX, float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        synchronized (graphics) {
            for (T graphic : graphics) {
                if (graphic.contains(rawX - location[0], rawY - location[1])) {
                    return graphic;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (graphics) {
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }

    /** Something drawn on the overlay, positioned in preview coordinates. */
    public abstract static class Graphic {
        private final GraphicOverlay<?> overlay;

        public Graphic(GraphicOverlay<?> overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** Whether the point, in view coordinates, is on this graphic. */
        public abstract boolean contains(float x, float y);

        /** Maps a preview x to a view x. */
        public float translateX(float x) {
            float scaled = x * overlay.getWidth() / overlay.previewWidth;
            return overlay.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? overlay.getWidth() - scaled : scaled;
        }

        /** Maps a preview y to a view y. */
        public float translateY(float y) {
            return y * overlay.getHeight() / overlay.previewHeight;
        }
    }
}
