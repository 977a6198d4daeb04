/*
 * Lists the answer choices for one palm-line question, drawing each as a palm image with a line
 * overlay and a caption, and reports taps on a row's background. The overlay resource comes from
 * PalmManager using the quiz's line type, the question index and the choice's selection index.
 * Both images are mirrored or not according to the flag fixed at construction.
 */
package com.seltatix.common.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.common.AppResources;
import com.seltatix.common.bean.quiz.QuestionBean;
import com.seltatix.common.bean.quiz.QuizBean;
import com.seltatix.common.bean.quiz.SelectionBean;
import com.seltatix.common.core.PalmManager;
import com.seltatix.common.view.MirrorImageView;

import java.util.List;

public class PalmAdapter extends RecyclerView.Adapter {

    private static final String TAG = "PalmAdapter";

    private boolean mirror;
    private QuizBean palmInfo;
    private QuestionBean lineType;
    /**
     * Held by reference, not copied, so changes to the caller's list show up only after a notify
     * call.
     */
    private List<SelectionBean> items;

    private OnPalmClickListener listener;

    public PalmAdapter(boolean mirror, QuizBean palmInfo, QuestionBean lineType,
            List<SelectionBean> items, OnPalmClickListener listener) {
        this.mirror = mirror;
        this.palmInfo = palmInfo;
        this.lineType = lineType;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PalmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.Layout2.holder_palm, parent, false);
        return new PalmHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((PalmHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull PalmHolder holder, int position) {
        SelectionBean selection = items.get(position);
        holder.title.setText(selection.getDescription());
        // Example: a choice with selection index 1 under question index 0 looks up the resource
        // for the quiz line type, 0 and 1; palmInfo and lineType must be non-null here.
        holder.lineImage.setImageResource(PalmManager.getResourceId(palmInfo.getLineType(), lineType.getIndex(), selection.getSelectionIndex()));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; getItem has no such guard and throws for a null list or an
        // out-of-range position.
        return items == null ? 0 : items.size();
    }

    public SelectionBean getItem(int position) {
        return items.get(position);
    }

    /**
     * Inner rather than static so the constructor can read mirror and the click handler can reach
     * listener.
     */
    class PalmHolder extends RecyclerView.ViewHolder {

        MirrorImageView palmImage;
        MirrorImageView lineImage;
        ImageView background;
        TextView title;


        PalmHolder(View itemView) {
            super(itemView);
            palmImage = itemView.findViewById(AppResources.Id.iv_palm);
            lineImage = itemView.findViewById(AppResources.Id.iv_line);
            background = itemView.findViewById(AppResources.Id.iv_palm_bg);
            title = itemView.findViewById(AppResources.Id.tv);

            // Only the background view takes clicks, and the position is read at click time, so it
            // follows rebinding.
            background.setOnClickListener(this::onBackgroundClicked);

            // Mirroring is applied once per holder, which is enough since mirror never changes
            // after construction.
            palmImage.setMirror(ImageView.ScaleType.FIT_CENTER, mirror);
            lineImage.setMirror(ImageView.ScaleType.FIT_CENTER, mirror);
        }

        private void onBackgroundClicked(View view) {
            listener.onPalmClick(getLayoutPosition());
        }
    }

    public QuizBean getPalmInfo() {
        return palmInfo;
    }

    public QuestionBean getLineType() {
        return lineType;
    }

    public interface OnPalmClickListener {

        void onPalmClick(int position);
    }
}
