/*
 * Shows a prediction for two names: the percent as text, plus a summary, detail and image taken
 * from the bean in the bundled prediction asset whose id matches the given score. showResult
 * stores the inputs and then shows the view. On the first show createView builds the layout and
 * binds them; later calls rebind the views already built. The share button builds a query URL from
 * the names and the bean's thumbnail and summary, and hands it to the listener.
 */
package com.seltatix.common.ui.panel;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.seltatix.common.AppResources.Drawable2;
import com.seltatix.common.AppResources.Id;
import com.seltatix.common.AppResources.Layout2;
import com.seltatix.common.AppResources.Strings;
import com.seltatix.common.bean.BabyPredictBean;
import com.seltatix.common.support.Analytics;
import com.seltatix.common.ui.FileUtils;
import daily.horoscope.utils.GsonUtils;
import com.seltatix.common.ui.ServerUrls;

import java.util.List;

public class BabyPredictResultView extends BaseView {

    private TextView fatherText;
    private TextView motherText;
    private TextView summaryText;
    private TextView percentText;
    private TextView detailText;
    private ImageView babyImage;
    private ImageView shareButton;

    /**
     * Set by showResult before binding; createView reads these, so they must be stored before the
     * first show.
     */
    private int score;
    private int percent;
    private String fatherName;
    private String motherName;

    /**
     * Holds the bean found by the last lookup. The share handler reads it and does nothing while
     * it or the listener is null.
     */
    BabyPredictBean predictBean = null;
    private OnShareListener shareListener;

    public BabyPredictResultView(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            OnShareListener listener) {
        super(activity, inflater, container);
        shareListener = listener;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        final View resultView = inflater.inflate(Layout2.widget_baby_predict_result, container, false);
        fatherText = resultView.findViewById(Id.tv_result_father);
        motherText = resultView.findViewById(Id.tv_result_mother);

        summaryText = resultView.findViewById(Id.tv_result_summary);
        percentText = resultView.findViewById(Id.tv_result_percent);
        detailText = resultView.findViewById(Id.tv_result_detail);
        babyImage = resultView.findViewById(Id.iv_baby);
        shareButton = resultView.findViewById(Id.iv_share);

        // Fields are read here when the view is created; a later showResult on a built view
        // binds them again.
        bindResult();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (predictBean != null && shareListener != null) {
                    StringBuilder shareUrl = new StringBuilder("");
                    String shareUrlHeader = ServerUrls.getShareUrl();
                    String fatherNameEncode = Uri.encode(fatherName, "UTF-8");
                    String motherNameEncode = Uri.encode(motherName, "UTF-8");

                    try {
                        // The header from ServerUrls is followed by the dad, mom, imgUrl, title
                        // and description parameters. The title joins the formatted share title
                        // and the summary, each encoded separately, and description is left empty.
                        shareUrl.append(shareUrlHeader);
                        shareUrl.append("dad=").append(fatherNameEncode).append("&mom=").append(motherNameEncode)
                                .append("&imgUrl=")
                                .append(Uri.encode(ServerUrls.buildCdnUrl(predictBean.getThumb()), "UTF-8"))
                                .append("&title=")
                                .append(Uri.encode(resultView.getContext().getString(Strings.baby_share_title, fatherName, motherName),
                                        "UTF-8") + Uri.encode(predictBean.getSummary(), "UTF-8"))
                                .append("&description=")
                                .append("");

                    } catch (Exception e) {
                        // An exception while building is only printed, and the listener still gets
                        // whatever text was appended before it.
                        e.printStackTrace();
                    }

                    shareListener.onShare(shareUrl.toString());

                }
            }
        });
        return resultView;
    }

    public void showResult(int score, int percent, String fatherName, String motherName) {
        this.score = score;
        this.percent = percent;
        this.fatherName = fatherName;
        this.motherName = motherName;

        // fatherText is set only once createView has run, so this branch rebinds an already built
        // view. Otherwise show below builds the view, and createView binds the fields just stored.
        if (fatherText != null) {
            bindResult();
        }
        show();
        Analytics.record("/BABY_PREDICT_RESULT_SHOW_PV");
    }

    private void bindResult() {
        fatherText.setText(fatherName);
        motherText.setText(motherName);
        percentText.setText(percent + "%");
        loadPredictBean(score);
    }

    private void loadPredictBean(int index) {
        String babyPredictJson = FileUtils.readAssetText(getActivity(), "baby_predict.json");
        List<BabyPredictBean> beanList = GsonUtils.gson.fromJson(babyPredictJson, new TypeToken<List<BabyPredictBean>>() {
        }.getType());
        // Parses each entry's id as an integer and keeps the first entry equal to the index, so
        // ids must be numeric text.
        for (BabyPredictBean predictBean1 : beanList) {
            if (Integer.parseInt(predictBean1.getId()) == index) {
                predictBean = predictBean1;
                break;
            }
        }
        summaryText.setText(predictBean.getSummary());
        detailText.setText(predictBean.getDetail());

        String localUrl = ServerUrls.buildCdnUrl(predictBean.getImg());
        // The image comes from the CDN URL for the bean's img value, with a placeholder shown
        // while Glide loads it.
        Glide.with(getActivity()).load(localUrl).placeholder(Drawable2.ic_babymaker_placeholder).into(babyImage);
    }

    public interface OnShareListener {
        public void onShare(String shareUrl);
    }
}
