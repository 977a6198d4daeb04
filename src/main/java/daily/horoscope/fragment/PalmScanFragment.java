/*
 * Shows the host's palm photo under an animated scan, reports progress as a percentage, and then
 * lets the host decide the outcome. The host activity must implement the nested Listener: it
 * supplies the bitmap, answers whether analysis succeeded, and receives accept, reject or failure.
 * Views are bound and the scan started in onViewCreated, and ScanView then drives onProgress and
 * onFinish through the ScanListener callbacks. On success the accept and reject buttons appear,
 * and each click is forwarded to the host and recorded in UsageStats.
 */
package daily.horoscope.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.UsageStats;
import daily.horoscope.view.ScanView;

import java.util.Locale;

public class PalmScanFragment extends SuperFragment implements View.OnClickListener,
        ScanView.ScanListener {
    private ImageView palmImage;
    private ScanView scanView;
    private TextView progressText;
    private ViewGroup resultLayout;

    private Listener listener;

    public static PalmScanFragment newInstance() {
        return new PalmScanFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement Listener, so the
        // cast is known to succeed; the field is cleared again in onDetach, which is why every
        // later use checks for null.
        if (context instanceof Listener) {
            listener = (Listener) context;
        } else {
            throw new RuntimeException("Attach activity must implements PalmScanFragment.Listener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        startScan();
    }

    private void bindViews(View rootView) {
        palmImage = rootView.findViewById(R.id.iv_palm);
        scanView = rootView.findViewById(R.id.view_scan);
        progressText = rootView.findViewById(R.id.tv_scan_progress);
        resultLayout = rootView.findViewById(R.id.layout_accept_reject);

        Button btnAccept = rootView.findViewById(com.daltedex.business.R.id.btn_accept);
        Button btnReject = rootView.findViewById(R.id.btn_reject);

        btnAccept.setOnClickListener(this);
        btnReject.setOnClickListener(this);
    }

    private void startScan() {
        if (listener != null) {
            Bitmap scanBitmap = listener.getScanBitmap();
            // With no bitmap from the host nothing is started: the callback is never registered,
            // so this scan never drives onProgress or onFinish, and the progress text keeps its
            // layout visibility.
            if (scanBitmap != null) {
                palmImage.setImageBitmap(scanBitmap);
                scanView.setCallback(PalmScanFragment.this);
                progressText.setVisibility(View.VISIBLE);
                scanView.reset();
                UsageStats.record("/PALM_ANALYZE_SCAN_PV");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // scanView is bound in onViewCreated, which runs before onResume, so it is non-null here
        // and in onPause.
        scanView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanView.pause();
    }

    @Override
    public void onFinish() {
        // Hides the scan overlay and progress text before the outcome is chosen; on failure the
        // result buttons stay hidden and the host handles what comes next.
        scanView.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        if (listener != null) {
            if (listener.isAnalyzeSucceed()) {
                resultLayout.setVisibility(View.VISIBLE);
                UsageStats.record("/PALM_ANALYZE_SUCCEED_PV");
            } else {
                listener.onAnalyzeFailed();
            }
        }
    }

    @Override
    public void onProgress(float process) {
        // The cast truncates toward zero, e.g. 0.456 becomes 45.6 and then 45; the percent sign is
        // passed to the format string as its own argument.
        int progress = (int) (process * 100);
        progressText.setText(String.format(Locale.getDefault(),
                getString(R.string.fmt_palm_analyzing_progress),
                progress, "%"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The accept button ID comes from the com.daltedex.business R class, not the app's own
            // R. Keep it matching the lookup in bindViews.
            case com.daltedex.business.R.id.btn_accept:
                if (listener != null) {
                    listener.onAcceptPalm();
                    UsageStats.record("/CLICK_PALM_SCAN_ACCEPT_BTN_PV");
                }
                break;
            case R.id.btn_reject:
                if (listener != null) {
                    listener.onRejectPalm();
                    UsageStats.record("/CLICK_PALM_SCAN_REJECT_BTN_PV");
                }
                break;
            default:
                break;
        }
    }

    public interface Listener {
        void onAcceptPalm();

        void onRejectPalm();

        Bitmap getScanBitmap();

        boolean isAnalyzeSucceed();

        void onAnalyzeFailed();
    }
}
