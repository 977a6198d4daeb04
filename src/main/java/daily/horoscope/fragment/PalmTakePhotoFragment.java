/*
 * Runs a countdown over a live back-camera preview and, when it ends, captures a photo, saves the
 * JPEG bytes to a file chosen by the host and hands the decoded bitmap to the host. The host
 * activity must implement Listener, and the male flag from newInstance only decides whether the
 * palm mask is mirrored. The camera is opened and configured in onResume and released in onPause,
 * while the countdown is started once in bindViews and is paused or resumed alongside the camera.
 * isCapturing marks a picture request in flight, so an interrupted capture can reset the countdown
 * on the next resume.
 */
package daily.horoscope.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.view.CountDownNumView;
import daily.horoscope.view.MirrorCenterCropImageView;
import daily.horoscope.view.PreviewView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PalmTakePhotoFragment extends SuperFragment {
    private static final String KEY_MALE = "male";

    private Listener listener;
    private PreviewView previewView;
    private CountDownNumView countDownView;
    private MirrorCenterCropImageView maskView;

    private Camera camera;
    private boolean isMale;
    private boolean isCapturing;

    public static PalmTakePhotoFragment newInstance(boolean male) {
        PalmTakePhotoFragment fragment = new PalmTakePhotoFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_MALE, male);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm_take_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        bindViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();

        // Resumes a countdown that was paused in onPause; a finished countdown is never paused, so
        // it is not resumed here.
        if (countDownView.isPaused()) {
            countDownView.resume();
        }

        // Stays true when a picture was requested but onPictureTaken has not run, e.g. the
        // fragment was paused and the camera released mid-capture; the countdown is then reset and
        // the flag cleared.
        if (isCapturing) {
            countDownView.reset();
            isCapturing = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
        // Pausing is skipped once the countdown has finished, so isPaused stays false and onResume
        // leaves it alone.
        if (!countDownView.isFinished()) {
            countDownView.pause();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof Listener)) {
            throw new RuntimeException("attach activity need to implement PalmTakePhotoFragment.Listener");
        }

        listener = (Listener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            isMale = args.getBoolean(KEY_MALE);
        }
    }

    private void bindViews(View rootView) {
        previewView = rootView.findViewById(R.id.preview);
        countDownView = rootView.findViewById(R.id.view_countdown);
        maskView = rootView.findViewById(R.id.iv_mask);


        countDownView.setListener(new CountDownNumView.OnFinishListener() {
            @Override
            public void onFinish() {
                // Capture starts only with an open camera and a running preview; if the countdown
                // ends while the camera is released, no picture is taken and isCapturing stays
                // false.
                if (camera != null && previewView != null && previewView.isPreviewing()) {
                    isCapturing = true;
                    camera.takePicture(null, null, new Camera.PictureCallback() {

                        @Override
                        public void onPictureTaken(byte[] data, Camera camera) {
                            // The camera is released as soon as the JPEG arrives, so the preview
                            // stops and the next onResume opens a fresh camera.
                            releaseCamera();

                            isCapturing = false;
                            // Without a host the bytes are discarded: nothing is written and no
                            // callback is made.
                            if (listener == null) {
                                return;
                            }

                            File file = listener.getOutputFile();
                            // A failed write is only printed; decoding below still uses the
                            // in-memory bytes, so the host can receive a bitmap even when the file
                            // was not written.
                            try {
                                FileOutputStream fos = new FileOutputStream(file);
                                fos.write(data);
                                fos.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // decodeByteArray returns null for bytes it cannot decode, and in that
                            // case the host is never told a photo was taken.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            if (bitmap != null) {
                                listener.onPhotoTaken(bitmap,file);
                            }
                        }
                    });
                }
            }
        });
        countDownView.start();

        // Mirrored when isMale is false, which is also the value when no arguments were set.
        maskView.setMirror(!isMale);
        UsageStats.record("/PALM_COUNT_DOWN_PV");
    }

    private void openCamera() {
        try {
            // Opens the first back-facing camera found; with none, camera stays null and no
            // preview or focus is set up. Any exception, including one from Camera.open, is
            // printed and swallowed.
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int id = 0;
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    id = i;
                    camera = Camera.open(i);
                    break;
                }
            }

            if (camera != null) {
                configureCamera(id, camera);
                previewView.setCamera(camera);

                // Starts a single focus pass whose result is ignored; configureCamera runs first,
                // so auto focus mode is already set.
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void releaseCamera() {
        if (camera != null) {
            // Both previews are stopped before release, and the field is nulled so that a second
            // call, such as onPause after onPictureTaken, does nothing.
            previewView.stopPreview();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public interface Listener {
        /**
         * The host must return a non-null target; it is opened with FileOutputStream and
         * overwritten by each capture.
         */
        @NonNull
        File getOutputFile();

        void onPhotoTaken(Bitmap bitmap, File file);
    }

    /**
     * Rotates both the preview and the saved JPEG by the sensor orientation. When supported, the
     * picture size is set to the current preview size so the saved image matches what was shown on screen.
     */
    public static void configureCamera(int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        camera.setDisplayOrientation(info.orientation);

        Camera.Parameters params = camera.getParameters();
        Camera.Size previewSize = params.getPreviewSize();
        java.util.List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
        // Camera.Size equality compares width and height, e.g. a 1280x720 preview sets a 1280x720
        // picture only when that size is listed; otherwise the default picture size is kept.
        if (pictureSizes != null && pictureSizes.contains(previewSize)) {
            params.setPictureSize(previewSize.width, previewSize.height);
        }
        params.setRotation(info.orientation);
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        // If the device rejects any value, setParameters throws; from openCamera that is caught
        // before the preview is attached, leaving camera open until onPause releases it.
        camera.setParameters(params);
    }
}
