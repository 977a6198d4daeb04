package daily.horoscope;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/**
 * The device's rear camera (a host part, registered with @Config(shadows = {DeviceCamera.class,
 * DeviceCamera.Surface.class})): Robolectric's camera, whose picture is the JPEG file that the lens sees
 * (lens(file)), and a preview surface that is created when its view is attached to the window.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
    /**
     * Static, so every camera shares it and it stays in force across tests until lens() is called
     * again.
     */
    private static Path lens;

    @RealObject
    private Camera camera;

    /** Gives the device a rear camera (camera 0). */
    public static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** What the lens sees from now on: a JPEG file. */
    public static void lens(Path file) {
        // A wrong path fails here, when the test is set up, instead of later inside takePicture.
        if (!Files.isRegularFile(file)) {
            throw new IllegalArgumentException("no file " + file);
        }
        lens = file;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // With a lens set, the JPEG callback is held back from Robolectric's camera, so it gets
        // only the lens' bytes, and only once. Without a lens, Robolectric's own picture goes
        // through.
        super.takePicture(shutter, raw, lens == null ? jpeg : null);
        if (lens != null && jpeg != null) {
            try {
                // The bytes are read at each shot, so changing the file between shots changes the
                // picture.
                jpeg.onPictureTaken(Files.readAllBytes(lens), camera);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** A SurfaceView's surface, created as the view joins the window. */
    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {
        @Implementation
        @Override
        protected void onAttachedToWindow() {
            FakeSurfaceHolder holder = getFakeSurfaceHolder();
            // The loop runs over a copy, so a callback that adds or removes callbacks during
            // surfaceCreated doesn't disturb it.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
    }
}
