/*
 * Builds one characteristic card with its full text and no expand control, hiding the toggle from
 * the shared layout. Position 0 uses the head layout and keeps its own title color. Later
 * positions use the regular layout, with a title color picked by position from a list of eight
 * that repeats. Article items of type 1 form the title and the rest form the body, and a non-zero
 * background resource fills the title background image when the layout includes one.
 */
package com.seltatix.common.ui.panel;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.common.AppResources.Id;
import com.seltatix.common.AppResources.Layout2;
import daily.horoscope.bean.CharacteristicListBean;

import java.util.List;

public class CharacteristicView extends BaseView {

    private static final String[] TITLE_COLORS = {
            "#8c8cff",
            "#ff7c2a",
            "#e64e8a",
            "#549cff",
            "#05bcd6",
            "#00d188",
            "#dfac16",
            "#df59fb"
    };

    private CharacteristicListBean.CharacteristicBean bean;
    private int position;
    private int bgRes;

    public CharacteristicView(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            CharacteristicListBean.CharacteristicBean characteristicBean, int position, int bgRes) {
        super(activity, inflater, container);
        this.bean = characteristicBean;
        this.position = position;
        this.bgRes = bgRes;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View itemView =
                position == 0 ? inflater.inflate(Layout2.widget_characteristic_head, container, false)
                        : inflater.inflate(Layout2.widget_characteristic, container, false);
        TextView titleText = itemView.findViewById(Id.tv_title);
        TextView contentText = itemView.findViewById(Id.tv_content);
        ImageView toggle = itemView.findViewById(Id.btn_toggle);
        toggle.setVisibility(View.GONE);

        if (bean != null) {
            applyBackground(itemView);
            applyTitleColor(titleText);
            StringBuilder titleBuilder = new StringBuilder();
            StringBuilder contentBuilder = new StringBuilder();
            List<CharacteristicListBean.CharacteristicBean.ArticleBean> article = bean.getArticle();
            // Counts all article items, titles too, and shadows the position field. The body gets
            // a blank line after each non-title item unless that item is last in the list, so a
            // title at the end leaves a trailing blank line.
            int position = 0;
            for (CharacteristicListBean.CharacteristicBean.ArticleBean value : article) {
                if (value.getType()
                        == 1) {
                    titleBuilder.append(value.getText());
                } else {
                    contentBuilder.append(value.getText());

                    if (position < article.size() - 1) {
                        contentBuilder.append("\n\n");
                    }
                }
                position++;
            }
            titleText.setText(titleBuilder.toString());
            contentText.setText(contentBuilder.toString());
        }

        return itemView;
    }

    private void applyBackground(View itemView) {
        ImageView bgImage = itemView.findViewById(Id.iv_bg_title);
        // A resource id of 0 means none, which leaves the layout's image in place.
        if (bgImage != null && bgRes != 0) {
            bgImage.setImageResource(bgRes);
        }
    }

    private void applyTitleColor(TextView titleText) {
        if (this.position == 0) {
            return;
        }
        // Example: position 3 maps to index 2, "#e64e8a"; position 10 maps to 9 % 8 = 1,
        // "#ff7c2a".
        int start = this.position - 1;
        start = start % (TITLE_COLORS.length);
        int colorInt = Color.parseColor(TITLE_COLORS[start]);
        titleText.setTextColor(colorInt);
    }
}
