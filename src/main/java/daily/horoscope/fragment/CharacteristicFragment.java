/*
 * Displays one characteristic item as a title bar, body text with clickable links, and an icon,
 * all bound once when the view is created. The item must be supplied through setCharacteristic
 * before onCreateView runs; if it is still null, the layout keeps its default contents. Each
 * visibility-hint change also logs an analytics event for the item.
 */
package daily.horoscope.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.business.base.BBaseFragment;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.act.CharacteristicAct;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.control.CharacteristicUtils;

public class CharacteristicFragment extends BBaseFragment {

    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView contentView;
    CharacteristicAct.CharacteristicItem characteristic;
    private ImageView iconView;

    public void setCharacteristic(CharacteristicAct.CharacteristicItem characteristic) {
        this.characteristic = characteristic;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_characteristic, container, false);
        initViews(view);
        bindData();
        return view;
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.tv_characteristic_title);
        titleLayout = view.findViewById(R.id.llyout_characteristic_title);
        contentView = view.findViewById(R.id.tv_characteristic);
        // Lets link spans in the appended text respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        iconView = view.findViewById(R.id.iv_horoscope_characteristic);
    }

    private void bindData() {
        if (characteristic == null) return;
        // Every item gets the same shared default background here, not a per-item resource.
        titleLayout.setBackgroundResource(CharacteristicAct.CharacteristicItem.getDefaultIconId());
        titleView.setText(characteristic.getTitle());
        contentView.setText(characteristic.getContent());
        // The item's own spanned ending is appended when present; otherwise a common ending from
        // CharacteristicUtils is appended after the content.
        Spanned spanned = characteristic.getSpanned();
        if (spanned == null) {
            final Spanned splitText = CharacteristicUtils.getCharacteristicContentEnd
                    (getActivity());
            contentView.append(splitText);
        } else {
            contentView.append(spanned);
        }
        iconView.setImageResource(characteristic.getIconId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fires on both true and false hints and may run before the view exists; the value joins
        // name and title with no separator, so "Leo" and "Love" give "LeoLove".
        if (characteristic != null) {
            UsageStats.recordWithValue("/PAGE_CHARACTERISTIC_FG_SHOW", characteristic.getHoroscopeName() + characteristic.getTitle());
        }
    }
}
