/*
 * CameraSourcePreview is a ViewGroup that owns a SurfaceView for the camera preview and lays every
 * child over its full area. Starting depends on two flags: start records the source and overlay
 * and sets the request flag, and the surface callback sets the availability flag. Whichever of the
 * two comes second runs startIfReady, which starts the source and gives the overlay the chosen
 * preview size and facing.
 */
package com.raltania.englishhinditranslator.AppContent.capture;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows the camera preview in a SurfaceView, with its other children (the overlay) on top. A
 * camera source is started once the surface exists.
 */
public class CameraSourcePreview extends ViewGroup {
    private final SurfaceView surfaceView;
    private boolean surfaceAvailable;
    private boolean startRequested;
    private CameraSource cameraSource;
    private GraphicOverlay<?> overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The callback cannot throw the checked IOException, so a start failure is logged
                // and the preview stays empty.
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    Log.e("CameraSourcePreview", "Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only the flag is cleared here; the camera is not stopped.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    /** Starts the source now if the surface exists, else as soon as it is created. */
    public void start(CameraSource source, GraphicOverlay<?> overlay) throws IOException, InterruptedException {
        // Any previous source is stopped first so it is not left running.
        stop();
        cameraSource = source;
        this.overlay = overlay;
        startRequested = true;
        startIfReady();
    }

    public void stop() throws InterruptedException {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            // The request is cleared before starting, so a later surfaceCreated does not start the
            // same source again unless start is called anew.
            startRequested = false;
            cameraSource.start(surfaceView.getHolder());
            Camera.Size size = cameraSource.getPreviewSize();
            // This must follow start, because the preview size is chosen there; the overlay scales
            // its graphics by it.
            overlay.setCameraInfo(size.width, size.height, cameraSource.getCameraFacing());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each child, the surface and any overlay alike, is laid out over the whole view with
            // no aspect-ratio fitting.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
