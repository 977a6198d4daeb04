/*
 * Holds the views of one compatibility input slot: name text, sign icon, sex toggle image and a
 * focusable ball view. It also keeps the chosen name and sex. Tapping the sex image flips the
 * stored sex, swaps between the man and girl icons, and then forwards the tap to the listener
 * given to bind. getName and isNameEmpty report the stored raw name, not the displayed text,
 * because the display goes through HoroscopeBean.nameToDisplay.
 */
package daily.horoscope.widget;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.bean.HoroscopeBean;

public class CompInputHolder {
    private View ballView;
    private TextView nameView;
    private ImageView iconView;
    private ImageView sexView;
    /**
     * This is false until bind or setMale runs. The sex image keeps its layout drawable until
     * then.
     */
    private boolean male;
    private String name;
    private View.OnClickListener clickListener;

    public CompInputHolder(@NonNull TextView nameView, @NonNull ImageView iconView, @NonNull ImageView sexView, @NonNull View ballView) {
        this.nameView = nameView;
        this.iconView = iconView;
        this.sexView = sexView;
        this.ballView = ballView;
        // The toggle handler is installed once, here. bind only replaces the listener it forwards
        // to, so a tap before bind flips the sex without notifying anyone.
        this.sexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMale(!male);
                if (clickListener != null)
                    clickListener.onClick(v);
            }
        });
    }

    /**
     * Calling bind again overwrites the name, icon and sex, and replaces the forwarded click
     * listener.
     */
    public void bind(String name, int icon, boolean male, View.OnClickListener clickListener) {
        setName(name);
        setIcon(icon);
        setMale(male);
        this.clickListener = clickListener;
    }

    public void setName(String name) {
        this.name = name;
        this.nameView.setText(HoroscopeBean.nameToDisplay(nameView.getContext(), name));
    }

    public void setIcon(int icon) {
        this.iconView.setImageResource(icon);
    }

    public void setMale(boolean male) {
        this.male = male;
        this.sexView.setImageResource(male ? R.mipmap.icon_man : R.mipmap.icon_girl);
    }

    public boolean isMale() {
        return male;
    }

    public String getName() {
        return name;
    }

    public void requestBallFocus() {
        ballView.requestFocus();
    }

    public boolean isBallFocused() {
        return ballView.isFocused();
    }

    public boolean isNameEmpty() {
        // Returns true for both null and an empty string.
        return TextUtils.isEmpty(name);
    }

    /**
     * All four ids must exist under target, because the findViewById results go straight into the
     * non-null constructor parameters.
     */
    public static CompInputHolder create(View target) {
        return new CompInputHolder(target.findViewById(R.id.tv_comp_name),
                target.findViewById(R.id.iv_comp_input_icon),
                target.findViewById(R.id.iv_comp_input_sex),
                target.findViewById(R.id.iv_ball_comp_input));
    }
}
