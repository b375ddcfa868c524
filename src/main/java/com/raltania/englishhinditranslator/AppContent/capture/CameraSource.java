/*
 * CameraSource is built through its Builder, which only records the wanted facing, preview size,
 * frame rate, flash and focus. start opens the first camera with that facing, picks the supported
 * preview size and frame-rate range closest to the request, and begins the preview. Each preview
 * frame goes into a single pending slot guarded by the object's monitor, and a worker thread takes
 * frames from it for the detector. stop clears the active flag and wakes the worker so it exits,
 * waits for it, then releases the camera; release also releases the detector.
 */
package com.raltania.englishhinditranslator.AppContent.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs an android.hardware.Camera preview and feeds its frames to a detector on one worker
 * thread; when frames come faster than the detector, only the latest one is kept.
 */
public class CameraSource {
    private final Detector<?> detector;
    private int facing;
    private int width;
    private int height;
    private float fps;
    private String flashMode;
    private String focusMode;

    private Camera camera;
    private Camera.Size previewSize;
    private Thread worker;
    private boolean active;
    private byte[] pending;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** Opens the camera with the requested facing and starts the preview on the holder. */
    public void start(SurfaceHolder holder) throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop stops at the first camera whose facing matches the requested one.
        for (int i = 0; camera == null && i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                camera = Camera.open(i);
            }
        }
        if (camera == null) {
            throw new IOException("No camera with facing " + facing);
        }
        Camera.Parameters params = camera.getParameters();
        // Chooses the supported size with the smallest summed width and height gap from the
        // request. For a request of 1280x1024, 1280x960 (gap 64) beats 1920x1080 (gap 640 + 56 =
        // 696).
        for (Camera.Size s : params.getSupportedPreviewSizes()) {
            if (previewSize == null || distance(s.width, s.height, width, height)
                    < distance(previewSize.width, previewSize.height, width, height)) {
                previewSize = s;
            }
        }
        params.setPreviewSize(previewSize.width, previewSize.height);
        int[] range = null;
        // Supported fps ranges are in frames per second times 1000, so a request of 30 becomes
        // 30000. [30000,30000] then scores 0 and beats [15000,30000], which scores 15000.
        int f = (int) (fps * 1000);
        for (int[] r : params.getSupportedPreviewFpsRange()) {
            if (range == null || distance(r[0], r[1], f, f) < distance(range[0], range[1], f, f)) {
                range = r;
            }
        }
        params.setPreviewFpsRange(range[0], range[1]);
        // NV21 is also the format the worker declares when it wraps each buffer, so the two must
        // agree.
        params.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(params);
        // These go through setMode after setParameters, so an unsupported flash or focus mode is
        // skipped and start carries on.
        setFlashMode(flashMode);
        setFocusMode(focusMode);
        camera.setPreviewDisplay(holder);
        // The callback only overwrites the pending slot, so a slow detector drops the frames in
        // between instead of queuing them.
        camera.setPreviewCallback((data, cam) -> offer(data));
        // active is set before the worker starts so that its first take waits for a frame instead
        // of returning null at once.
        active = true;
        // Local copies give the worker the dimensions this start chose.
        final int w = previewSize.width;
        final int h = previewSize.height;
        worker = new Thread(() -> processFrames(w, h));
        worker.start();
        camera.startPreview();
    }

    /** Stops the worker thread and the preview, and releases the camera. */
    public void stop() throws InterruptedException {
        // Clearing active and the slot under the lock and then notifying makes a waiting take
        // return null, which ends the worker loop. join then waits for any detector call in
        // progress before the camera is released.
        synchronized (this) {
            active = false;
            pending = null;
            notifyAll();
        }
        if (worker != null) {
            worker.join();
            worker = null;
        }
        if (camera != null) {
            // The callback is removed first so that no more frames are offered once the worker has
            // gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Stops the camera and releases the detector. */
    public void release() {
        try {
            stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        detector.release();
    }

    /** Scale above 1: adds (scale - 1) * max zoom; below 1: multiplies the zoom. Returns it. */
    public int doZoom(float scale) {
        Camera.Parameters params = camera == null ? null : camera.getParameters();
        if (params == null || !params.isZoomSupported()) {
            return 0;
        }
        int max = params.getMaxZoom();
        int zoom = params.getZoom();
        // With max 60 and current zoom 10, a scale of 1.5 gives 10 + 0.5 * 60 = 40 and a scale of
        // 0.5 gives 5. A scale of 2 gives 70, which is clamped to 60.
        zoom = Math.max(0, Math.min(max, Math.round(scale > 1 ? zoom + (scale - 1) * max : zoom * scale)));
        params.setZoom(zoom);
        camera.setParameters(params);
        return zoom;
    }

    /** Sets the focus mode on the running camera if it supports it. */
    public boolean setFocusMode(String mode) {
        return setMode(mode, false);
    }

    /** Sets the flash mode on the running camera if it supports it. */
    public boolean setFlashMode(String mode) {
        return setMode(mode, true);
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    private static int distance(int a, int b, int wantA, int wantB) {
        return Math.abs(a - wantA) + Math.abs(b - wantB);
    }

    private boolean setMode(String mode, boolean flash) {
        if (camera == null) {
            return false;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = flash ? params.getSupportedFlashModes() : params.getSupportedFocusModes();
        // A null list means the camera reports no modes of that kind. The stored mode changes only
        // when the camera lists the new one as supported.
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        if (flash) {
            params.setFlashMode(mode);
            flashMode = mode;
        } else {
            params.setFocusMode(mode);
            focusMode = mode;
        }
        camera.setParameters(params);
        return true;
    }

    /**
     * Called for each preview frame; it replaces any frame the worker has not taken yet.
     */
    private synchronized void offer(byte[] data) {
        pending = data;
        notifyAll();
    }

    /** Waits for the latest frame; null once stopped. */
    private synchronized byte[] take() throws InterruptedException {
        while (active && pending == null) {
            wait();
        }
        // Emptying the slot after reading it sends each frame to the detector at most once.
        byte[] data = pending;
        pending = null;
        return data;
    }

    /** Worker loop: passes each latest frame to the detector until stopped. */
    private void processFrames(int w, int h) {
        try {
            // take returns null only once active is false, which ends the loop. An interrupt also
            // ends it, and the interrupt flag is restored.
            for (byte[] data = take(); data != null; data = take()) {
                detector.receiveFrame(new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), w, h, ImageFormat.NV21).build());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Collects the camera settings. */
    public static class Builder {
        /**
         * The builder writes straight into this instance, and build returns that same object.
         */
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.width = width;
            source.height = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.fps = fps;
            return this;
        }

        public Builder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
