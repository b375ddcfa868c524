/*
 * Shows a live rear-camera preview whose frames go to an on-device text recognizer, with detected
 * text blocks drawn on an overlay. Tapping a block copies its text into the edit box, and pinching
 * zooms the camera. The camera source is built in onCreate if camera permission is already held,
 * or otherwise in onRequestPermissionsResult once it is granted. onResume starts it on the preview
 * when one exists, onPause stops it, and onDestroy releases the preview. The flash and autofocus
 * checkboxes set up the build and later adjust the running source. The translate button sends the
 * edit-box text to OnlineTranslatorActivity as the "ocrdata" extra and closes this screen.
 */
package com.raltania.englishhinditranslator.AppContent.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.raltania.englishhinditranslator.AppContent.capture.CameraSource;
import com.raltania.englishhinditranslator.AppContent.capture.CameraSourcePreview;
import com.raltania.englishhinditranslator.AppContent.capture.GraphicOverlay;
import com.raltania.englishhinditranslator.AppContent.capture.OcrDetectorProcessor;
import com.raltania.englishhinditranslator.AppContent.capture.OcrGraphic;
import com.raltania.englishhinditranslator.R;

import java.io.IOException;

public class CaptureActivity extends AppCompatActivity {
    CheckBox autoFocusCheckBox;
    ImageView backButton;
    ImageButton translateButton;
    GestureDetector gestureDetector;
    /**
     * Null until the camera permission is held and createCameraSource has run, and set back to
     * null when starting it fails; every user of it checks for null first.
     */
    CameraSource cameraSource;
    /**
     * OcrDetectorProcessor fills this overlay with graphics, and onTap looks up the graphic under
     * a touch point in it.
     */
    private GraphicOverlay<OcrGraphic> graphicOverlay;
    CameraSourcePreview cameraPreview;
    EditText ocrEditText;
    ScaleGestureDetector scaleDetector;
    CheckBox flashCheckBox;
    private static final String TAG = "CaptureActivity";
    /**
     * Passed to the Play services error dialog as its request code.
     */
    private static final int RC_HANDLE_GMS = 9001;
    /**
     * Request code for the camera permission; onRequestPermissionsResult handles only results that
     * carry it.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    /**
     * Builds the rear-camera source at a requested 1280x1024 preview and 2 frames per second;
     * flash is "torch" or null and focus is "continuous-picture" or null, as chosen by the two
     * flags.
     */
    @SuppressLint({"InlinedApi", "WrongConstant"})
    private void createCameraSource(boolean useFlash, boolean autoFocus) {
        // This recognizer analyses the preview frames, and its processor draws each detected block
        // onto graphicOverlay.
        TextRecognizer textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();


        textRecognizer.setProcessor(new OcrDetectorProcessor(this.graphicOverlay));
        // A second recognizer is only used to check whether the detector dependencies are available
        TextRecognizer checkRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        checkRecognizer.setProcessor(new OcrDetectorProcessor(this.graphicOverlay));
        // isOperational is false while the recognizer's native dependencies are not yet on the
        // device, and recognition yields nothing until they arrive.
        if (!checkRecognizer.isOperational()) {
            Log.w("TAG", "Detector dependencies are not yet available.");
            // Registering a null receiver returns the sticky low-storage broadcast, which is
            // non-null only while storage is low, so the toast appears only then.
            if (registerReceiver(null, new IntentFilter("android.intent.action.DEVICE_STORAGE_LOW")) != null) {
                Toast.makeText(this, R.string.low_storage_error, Toast.LENGTH_LONG).show();
                Log.w("TAG", getString(R.string.low_storage_error));
            }
        }
        checkRecognizer.release();
        // The preview is fed to textRecognizer; the recognizer checked above is used only for
        // that check, and is released after it.
        this.cameraSource = new CameraSource.Builder(getApplicationContext(), textRecognizer).setFacing(Camera.CameraInfo.CAMERA_FACING_BACK).setRequestedPreviewSize(1280, 1024).setRequestedFps(2.0f).setFlashMode(useFlash ? "torch" : null).setFocusMode(autoFocus ? "continuous-picture" : null).build();
    }

    /**
     * Routes a confirmed single tap (one not followed by a second tap) to onTap using screen
     * coordinates, and falls back to the default handling when onTap finds no block.
     */
    private class CaptureGestureListener extends GestureDetector.SimpleOnGestureListener {
        private CaptureGestureListener() {
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return CaptureActivity.this.onTap(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Returning false from onScale makes the detector keep accumulating the scale, so onScaleEnd
     * sees the factor for the whole pinch. Fingers spreading from 100 px to 200 px apart give
     * about 2.0, which is passed to doZoom once.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private ScaleListener() {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true is required for the detector to go on reporting this gesture.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // No camera source yet (permission not granted, or a failed start): nothing to zoom.
            if (CaptureActivity.this.cameraSource != null)
                CaptureActivity.this.cameraSource.doZoom(detector.getScaleFactor());
        }
    }

    /**
     * Looks up the overlay graphic at the raw screen point and puts its text block's value into
     * the edit box. It returns true when a graphic with a text block was hit, even if the value
     * was null and the box was left unchanged.
     */
    private boolean onTap(float rawX, float rawY) {
        TextBlock textBlock;
        OcrGraphic graphic = this.graphicOverlay.getGraphicAtLocation(rawX, rawY);
        if (graphic != null) {
            textBlock = graphic.getTextBlock();
            if (textBlock != null && textBlock.getValue() != null) {
                this.ocrEditText.setText(textBlock.getValue());
            } else {
                Log.d("TAG", "text data is null");
            }
        } else {
            Log.d("TAG", "no text detected");
            textBlock = null;
        }
        return textBlock != null;
    }

    /**
     * The Play services check runs on every resume, ahead of the camera start.
     */
    private void startCameraSource() throws SecurityException {
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // After the error dialog is shown, the start still goes ahead.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dialog.show();
        }
        if (this.cameraSource != null) {
            try {
                this.cameraPreview.start(this.cameraSource, this.graphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                // The failed source is released and dropped so that zoom, flash, focus and later
                // resumes all see no source.
                this.cameraSource.release();
                this.cameraSource = null;
            } catch (InterruptedException e1) {
                // When interrupted, the source is kept and no retry is made.
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_capture);
        this.backButton = findViewById(R.id.back2);
        this.backButton.setOnClickListener(new BackClickListener());
        this.cameraPreview = findViewById(R.id.preview);
        this.graphicOverlay = findViewById(R.id.graphicOverlay);
        this.ocrEditText = findViewById(R.id.ocr_Edt);
        this.autoFocusCheckBox = findViewById(R.id.auto_focus);
        this.flashCheckBox = findViewById(R.id.use_flash);
        // Both checkbox states are read before the listeners are attached, and they decide how the
        // first camera source is built.
        boolean autoFocus = this.autoFocusCheckBox.isChecked();
        boolean useFlash = this.flashCheckBox.isChecked();
        this.autoFocusCheckBox.setOnCheckedChangeListener(new AutoFocusCheckListener());
        this.flashCheckBox.setOnCheckedChangeListener(new FlashCheckListener());
        // Both detectors are fed from onTouchEvent.
        this.gestureDetector = new GestureDetector(this, new CaptureGestureListener());
        this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        this.translateButton = findViewById(R.id.clickTranslate);
        this.translateButton.setOnClickListener(new TranslateClickListener());
        if (ActivityCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
            createCameraSource(useFlash, autoFocus);
        } else {
            requestCameraPermission();
        }
        // The hint stays until it is dismissed.
        Snackbar.make(this.graphicOverlay, "Tap to capture. Pinch/Stretch to zoom", Snackbar.LENGTH_INDEFINITE).show();
    }

    private void requestCameraPermission() {
        Log.w(TAG, "Camera permission is not granted. Requesting permission");
        final String[] permissionList = {"android.permission.CAMERA"};
        // When no rationale is needed, the permission is simply requested. Otherwise it is
        // requested and a snackbar is also shown whose OK button asks again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.CAMERA")) {
            ActivityCompat.requestPermissions(this, permissionList, RC_HANDLE_CAMERA_PERM);
            return;
        }
        ActivityCompat.requestPermissions(this, permissionList, RC_HANDLE_CAMERA_PERM);
        Snackbar.make(this.graphicOverlay, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityCompat.requestPermissions(CaptureActivity.this, permissionList, RC_HANDLE_CAMERA_PERM);
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The checkboxes are read when the result arrives, so toggles made while the permission
        // prompt was open are used in the build.
        boolean autoFocus = this.autoFocusCheckBox.isChecked();
        boolean useFlash = this.flashCheckBox.isChecked();
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");
            createCameraSource(useFlash, autoFocus);
        } else {
            Log.e(TAG, "Permission not granted: results len = " + grantResults.length
                    + " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
            // On denial the dialog's OK button finishes the activity, because no camera source can
            // be built without the permission.
            DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    CaptureActivity.this.finish();
                }
            };
            new AlertDialog.Builder(this).setTitle("Multitracker sample").setMessage(R.string.no_camera_permission).setPositiveButton(R.string.ok, finishListener).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view lookup in onCreate can return null, so the release is guarded.
        if (this.cameraPreview != null) {
            this.cameraPreview.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.cameraPreview != null) {
            try {
                this.cameraPreview.stop();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the stop in onPause, so the preview restarts each time the screen comes back.
        startCameraSource();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Both detectors see every event: the scale detector reports each one as handled.
        boolean scaled = this.scaleDetector.onTouchEvent(motionEvent);
        return this.gestureDetector.onTouchEvent(motionEvent) || scaled || super.onTouchEvent(motionEvent);
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CaptureActivity.this.onBackPressed();
        }

    }

    /**
     * Only checking the box sets continuous focus; unchecking leaves the source's focus mode as it
     * is.
     */
    public class AutoFocusCheckListener implements CompoundButton.OnCheckedChangeListener {
        AutoFocusCheckListener() {
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (CaptureActivity.this.cameraSource != null && checked) {
                CaptureActivity.this.cameraSource.setFocusMode("continuous-picture");
            }
        }
    }

    /**
     * Toggles the running source between "torch" and "off"; it has no effect before a source
     * exists.
     */
    public class FlashCheckListener implements CompoundButton.OnCheckedChangeListener {
        FlashCheckListener() {
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (CaptureActivity.this.cameraSource != null) {
                CaptureActivity.this.cameraSource.setFlashMode(checked ? "torch" : "off");
            }
        }
    }

    /**
     * Empty text shows a toast and stays here. Otherwise the text goes to the translator screen as
     * "ocrdata" and this activity finishes, which releases the camera through onDestroy.
     */
    public class TranslateClickListener implements View.OnClickListener {
        TranslateClickListener() {
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onClick(View view) {
            if (TextUtils.isEmpty(CaptureActivity.this.ocrEditText.getText().toString())) {
                Toast.makeText(CaptureActivity.this, "Please Select Words ", Toast.LENGTH_LONG).show();
                return;
            }
            CaptureActivity.this.startActivity(new Intent(CaptureActivity.this, OnlineTranslatorActivity.class).putExtra("ocrdata", CaptureActivity.this.ocrEditText.getText().toString()));
            CaptureActivity.this.finish();
        }
    }
}
