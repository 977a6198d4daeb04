/*
 * Shows a Camera preview on a SurfaceView. The preview starts once the surface exists and a camera
 * has been set, in either order. Each path calls startPreview, which does nothing until both
 * conditions hold. stopPreview drops the camera reference, so setCamera must be called again
 * before any later surface can preview.
 */
package daily.horoscope.view;

import android.content.Context;
import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class PreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean surfaceReady, previewing;

    public PreviewView(Context context) {
        super(context);
        addHolderCallback();
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHolderCallback();
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addHolderCallback();
    }

    /**
     * Registers this view for surface callbacks, so the surface lifecycle drives the preview.
     */
    private void addHolderCallback() {
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview is stopped while surfaceReady is still true and the surface still exists.
        stopPreview();
        surfaceReady = false;
    }

    private void startPreview() {
        if (surfaceReady && camera != null) {
            try {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
                previewing = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setCamera(@NonNull Camera camera) {
        this.camera = camera;
        startPreview();
    }

    /**
     * This can be called from outside, not only from surfaceDestroyed. If camera.stopPreview
     * throws, the camera reference and the previewing flag are both kept.
     */
    public void stopPreview() {
        if (camera != null) {
            try {
                camera.stopPreview();
                previewing = false;
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPreviewing() {
        return previewing;
    }
}
