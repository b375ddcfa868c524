/*
 * Drives the camera screen from the home screen on a Robolectric shadow camera. launch(boolean)
 * registers one back camera and sets its supported modes. It optionally grants CAMERA, then
 * navigates from home to the capture screen. When the permission is granted, it fires the preview
 * surface callbacks so the activity opens the camera, and reads that camera back by reflection.
 * The tests feed a synthetic preview frame and tap over recognised text, toggle the flash box,
 * pinch to zoom, and refuse the permission. releaseCamera runs after every test to free what the
 * preview holds.
 */
package com.raltania.englishhinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltania.englishhinditranslator.AppContent.Activities.CaptureActivity;
import com.raltania.englishhinditranslator.AppContent.Activities.OnlineTranslatorActivity;
import com.raltania.englishhinditranslator.AppContent.capture.CameraSourcePreview;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The camera screen, opened from home, on a back camera that the host provides. */
public class CaptureActivityTest extends AppTestBase {
    private CaptureActivity activity;
    /**
     * Filled only when launch is given true; it stays null in the denied case.
     */
    private Camera camera;
    private View overlay;

    /** Home, camera button; when granted, the preview surface is created as a device would. */
    private void launch(boolean granted) throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // facing 0: CAMERA_FACING_BACK
        // The parameters are prepared before the activity opens the camera, so its focus and flash
        // choices are made against these supported lists.
        Camera.Parameters params = Camera.open(0).getParameters();
        shadowOf(params).setSupportedFlashModes("off", "torch");
        shadowOf(params).setSupportedFocusModes("auto", "continuous-picture");
        params.set("zoom-supported", "true");
        // A maximum zoom of 30 gives the pinch test room to move zoom above 0.
        params.set("max-zoom", "30");
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        }
        Activity home = openHome();
        home.findViewById(R.id.btn_camera).performClick();
        activity = next(home);
        overlay = activity.findViewById(R.id.graphicOverlay);
        if (granted) {
            // The preview's first child is the SurfaceView, and calling surfaceCreated on each
            // registered callback is what starts the camera source, as a real surface would.
            SurfaceView view = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.preview)).getChildAt(0);
            for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(view.getHolder());
            }
            // Reads the private cameraSource field and then its camera field; the names must match
            // the activity's fields, or getField fails.
            camera = getField(getField(activity, "cameraSource"), "camera");
        }
    }

    @After
    public void releaseCamera() {
        ((CameraSourcePreview) activity.findViewById(R.id.preview)).release();
    }

    /** A touch with one pointer at each x, all at height y. */
    private static MotionEvent touch(int action, float y, float... xs) {
        // Pointer ids run 0 to n-1 in the order of xs, so pointer index and id coincide.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // One pointer per x, with meta and button state 0, x and y precision 1, and device, edge
        // flags, source and flags all 0.
        return MotionEvent.obtain(now, now, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Taps the screen over point (col, row) of the 640x480 preview; returns the edit field's text. */
    private String tap(float col, float row) {
        int[] loc = new int[2];
        overlay.getLocationOnScreen(loc);
        // Maps preview columns onto the overlay's width; for example, an overlay 1280 px wide puts
        // col 105 at 210 px from its left edge.
        float x = loc[0] + col * overlay.getWidth() / 640;
        float y = loc[1] + row * overlay.getHeight() / 480;
        activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, y, x));
        activity.onTouchEvent(touch(MotionEvent.ACTION_UP, y, x));
        // Advances the main looper by one second so that delayed tap handling finishes before the
        // field is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ((TextView) activity.findViewById(R.id.ocr_Edt)).getText().toString();
    }

    @Test
    public void recognisedTextIsTappedAndTranslated() throws Exception {
        launch(true);
        activity.findViewById(R.id.clickTranslate).performClick();
        assertEquals("Please Select Words ", ShadowToast.getTextOfLatestToast());

        // NV21 holds a full luminance plane of 640*480 bytes plus half as much for chroma: 460800
        // bytes in all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // The text bytes go into the luminance plane at row 2, column 0 and at row 5 from column
        // 100; the taps at (5, 2.5) and (105, 5.5) aim at those spots.
        System.arraycopy("HELLO WORLD".getBytes(), 0, nv21, 2 * 640, 11);
        System.arraycopy("GOOD MORNING".getBytes(), 0, nv21, 5 * 640 + 100, 12);
        shadowOf(camera).invokePreviewCallback(nv21);
        // Recognition runs on a worker thread, so the test taps again until the first non-empty
        // result shows the blocks have reached the overlay.
        for (int i = 0; i < 100 && tap(105, 5.5f).isEmpty(); i++) {
            Thread.sleep(20); // the worker thread puts the blocks on the overlay
        }
        // Tapping a second block replaces the field's text rather than adding to it.
        assertEquals("GOOD MORNING", tap(105, 5.5f));
        assertEquals("HELLO WORLD", tap(5, 2.5f));

        activity.findViewById(R.id.clickTranslate).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineTranslatorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("HELLO WORLD", started.getStringExtra("ocrdata"));
    }

    @Test
    public void checkBoxesSetFlashAndFocus() throws Exception {
        launch(true);
        assertEquals("continuous-picture", camera.getParameters().getFocusMode());
        assertEquals("auto", camera.getParameters().getFlashMode()); // unchecked: left as it was
        activity.findViewById(R.id.use_flash).performClick();
        assertEquals("torch", camera.getParameters().getFlashMode());
        activity.findViewById(R.id.use_flash).performClick();
        assertEquals("off", camera.getParameters().getFlashMode());
    }

    /** Two fingers move apart and the second lifts. */
    private void pinch() {
        // Pointer index 1 shifted into the action bits marks the event as the second finger's.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        activity.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 110));
        activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 200, 110, 210));
        // The fingers move from 100 px apart to 200 and then to 280, a growing span that should
        // raise the zoom.
        activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 60, 260));
        activity.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 20, 300));
        activity.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 200, 20, 300));
    }

    @Test
    public void pinchZoomsIn() throws Exception {
        launch(true);
        pinch();
        assertTrue(camera.getParameters().getZoom() > 0);
    }

    @Test
    public void deniedPermissionDialogFinishes() throws Exception {
        launch(false);
        pinch(); // no camera yet
        // Request code 2 and grant result -1 (PERMISSION_DENIED) stand for the user refusing the
        // camera request.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA}, new int[] {-1});
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the queued finish after the dialog's button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
