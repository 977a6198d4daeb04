/*
 * Runs the camera-based palm check: a photo fragment captures the palm, then a scan fragment shows
 * the picture while PalmClassifier judges it. onPhotoTaken keeps the bitmap, starts classification
 * and swaps in the scan fragment. The classifier's onResult stores its verdict in photoConfirmed,
 * which the scan fragment reads through isAnalyzeSucceed. Acceptance opens the line-choice screen
 * with the gender from the intent and finishes; rejection or failure shows a toast and returns to
 * the camera. The photo sits in app-private storage under a fixed name, and both the file and any
 * pending classification are dropped on destroy.
 */
package daily.horoscope.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.ui.FileUtils;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.fragment.PalmScanFragment;
import daily.horoscope.fragment.PalmTakePhotoFragment;
import daily.horoscope.network.PalmClassifier;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.ToastUtils;
import daily.horoscope.widget.TitleBar;

import java.io.File;

public class PalmScanAct extends SuperAct implements PalmClassifier.ClassifyCallback,
        PalmScanFragment.Listener, PalmTakePhotoFragment.Listener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_palm_scan);
        readIntent();
        showTakePhotoFragment();
    }

    private void showTakePhotoFragment() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.showBackButton();
        PalmTakePhotoFragment takePhotoFragment = (PalmTakePhotoFragment)
                getSupportFragmentManager().findFragmentByTag("TakePhoto");
        if (takePhotoFragment == null) {
            takePhotoFragment = PalmTakePhotoFragment.newInstance(isMale);
        }
        getSupportFragmentManager().beginTransaction().replace(com.daltedex.business.R.id.container, takePhotoFragment, "TakePhoto").commit();
    }

    private boolean isMale;
    public final static String EXTRA_MALE = "male";
    public final static String PALM_FILE_NAME = "palm.jpg";

    private void readIntent() {
        Intent intent = getIntent();
        // Defaults to true, while PalmLineChooseAct's own gender extra defaults to false.
        isMale = intent.getBooleanExtra(EXTRA_MALE, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PalmClassifier.cancelPending();
        deletePhotoFile();
    }

    private Bitmap photo;
    /**
     * Stays false until the classifier calls onResult, so an earlier isAnalyzeSucceed query reads
     * false.
     */
    private boolean photoConfirmed = false;

    @Override
    public void onPhotoTaken(Bitmap bitmap, File photoFile) {
        photo = bitmap;
        // Classification starts from the saved file, while the bitmap kept above is what the scan
        // fragment gets from getScanBitmap.
        PalmClassifier.classify(photoFile, this);
        getSupportFragmentManager().beginTransaction().replace(com.daltedex.business.R.id.container, PalmScanFragment.newInstance()).commit();
    }

    @NonNull
    @Override
    public File getOutputFile() {
        // Uses the same fixed path that deletePhotoFile removes, so each capture writes over the
        // previous photo.
        File file = new File(getFilesDir(), PALM_FILE_NAME);
        FileUtils.ensureFile(file);
        return file;
    }

    public void deletePhotoFile() {
        File photoFile = new File(getFilesDir(), PALM_FILE_NAME);
        if (photoFile.exists()) {
            photoFile.delete();
        }
    }

    @Override
    public void onRejectPalm() {
        ToastUtils.showToast(this, R.string.toast_palm_analyzed_failed);
        // Rejection and failure both return to the camera step.
        showTakePhotoFragment();
    }

    @Override
    public void onAcceptPalm() {
        ActivityNavigator.openPalmLineChoose(this, isMale);
        finish();
    }

    @Override
    public Bitmap getScanBitmap() {
        return photo;
    }

    @Override
    public void onAnalyzeFailed() {
        ToastUtils.showToast(this, R.string.toast_palm_analyzed_failed);
        showTakePhotoFragment();
        UsageStats.record("/PALM_ANALYZE_FAIL_PV");
    }

    @Override
    public boolean isAnalyzeSucceed() {
        return photoConfirmed;
    }

    @Override
    public void onResult(boolean result) {
        photoConfirmed = result;
    }
}
