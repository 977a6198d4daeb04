/*
 * Shows a camera preview on its surface, starting it once both the surface exists and a camera has
 * been set, in whichever order those arrive. Destroying the surface or calling stopPreview stops
 * the preview and drops the camera reference, so setCamera must be called again to preview once
 * more.
 */
package com.seltatix.common.view;

import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class PreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean surfaceReady;
    private boolean previewing;

    public PreviewView(Context context) {
        super(context);
        registerCallback();
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerCallback();
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerCallback();
    }

    private void registerCallback() {
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreviewIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
        surfaceReady = false;
    }

    private void startPreviewIfReady() {
        // An IOException from setPreviewDisplay is only printed, and previewing then stays false.
        if (surfaceReady && camera != null) {
            try {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
                previewing = true;
                // One auto-focus pass is requested each time the preview starts.
                camera.autoFocus((success, camera) -> onAutoFocus(success, camera));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCamera(@NonNull Camera camera) {
        this.camera = camera;
        startPreviewIfReady();
    }

    public void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
                previewing = false;
                // Only the reference is dropped; Camera.release is not called here.
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }

    private static void onAutoFocus(boolean success, Camera camera) {

    }
}
