/*
 * Builds one characteristic card whose body text can be expanded and collapsed with a toggle.
 * Position 0 uses the head layout and keeps its layout's title color. Later positions use the
 * regular layout and take a title color from a fixed list of eight. The bean's article items are
 * split into a title and body text, and a non-zero background resource fills the card's title
 * background image when the layout has one.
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
import com.seltatix.common.ui.ExpandableTextHelper;
import com.seltatix.common.ui.ViewUtils;

import java.util.List;

public class CharacteristicExpandView extends BaseView {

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

    public CharacteristicExpandView(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup container, CharacteristicListBean.CharacteristicBean characteristicBean, int position, int bgRes) {
        super(activity, inflater, container);
        this.bean = characteristicBean;
        this.position = position;
        this.bgRes = bgRes;
    }

    @Override protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View itemView = position == 0 ? inflater.inflate(Layout2.widget_characteristic_head, container, false)
                : inflater.inflate(Layout2.widget_characteristic, container, false);
        TextView titleText = itemView.findViewById(Id.tv_title);
        TextView contentText = itemView.findViewById(Id.tv_content);
        ImageView toggle = itemView.findViewById(Id.btn_toggle);
        ViewUtils.setAlphaOnTouch(0.5f, 1, toggle);
        new ExpandableTextHelper()
                .bind(contentText, position == 0 ? 9 : 4, toggle, true, new ExpandableTextHelper.OnCollapsedListener() {
                    @Override public void onCollapsed(boolean collapsed, boolean isUserAction) {

                    }
                });
        if (bean != null) {
            applyBackground(itemView);
            applyTitleColor(titleText);
            StringBuilder titleBuilder = new StringBuilder();
            StringBuilder contentBuilder = new StringBuilder();
            List<CharacteristicListBean.CharacteristicBean.ArticleBean> article = bean.getArticle();
            // This counter shadows the position field and counts every article item, titles
            // included, to decide where separators go.
            int position = 0;
            for (CharacteristicListBean.CharacteristicBean.ArticleBean value : article) {
                // Items of type 1 join the title with no separator. Any other type goes to the
                // body, followed by a blank line unless it is the last item of the whole list.
                // Example: content a, content b, then a title gives "a\n\nb\n\n", with a trailing
                // blank line because the last item is the title.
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
        if (bgImage != null && bgRes != 0) {
            bgImage.setImageResource(bgRes);
        }
    }

    private void applyTitleColor(TextView titleText) {
        if (this.position == 0) {
            return;
        }
        // Position 1 takes the first color and position 8 the last; position 9 wraps to the first
        // again, since 8 % 8 = 0.
        int start = this.position - 1;
        start = start % (TITLE_COLORS.length);
        int colorInt = Color.parseColor(TITLE_COLORS[start]);
        titleText.setTextColor(colorInt);
    }
}
