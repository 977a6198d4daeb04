/*
 * Builds the discovery tab from five entry rows (crystal, characteristic, compatibility, baby
 * maker, lucky) that share one row layout, plus an ad widget in the same container and a toolbar.
 * Each row opens its screen and records a usage event. The lucky row first shows a popup ad and
 * opens its screen once the ad closes or fails. The characteristic row's visibility follows a
 * feature flag and is refreshed on each switch config update, through a listener registered in
 * onViewCreated and removed in onDestroyView.
 */
package daily.horoscope.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.business.base.BBaseFragment;
import com.daltedex.business.bbase;
import com.daltedex.business.func.switchconfig.SwitchConfigManagerImpl;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.control.HoroscopeManager;
import daily.horoscope.gg.FullScreenGGManager;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.AdManager;
import daily.horoscope.utils.FontUtils;
import daily.horoscope.utils.ViewUtils;
import daily.horoscope.widget.DiscoveryAdWidget;

public class DiscoveryFragment extends BBaseFragment implements View.OnClickListener {


    private View rootView;
    private Toolbar toolbar;
    private RelativeLayout crystalItem, characteristicItem, compatibilityItem, babyItem, luckyItem;
    private LinearLayout itemsContainer;

    private DiscoveryAdWidget itemHelper;
    /**
     * Created with the fragment but registered only once the view exists, because the refresh
     * touches characteristicItem.
     */
    private SwitchConfigManagerImpl.SwitchConfigUpdateListener switchListener = () -> refreshCharacteristicVisibility();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        initViews();
        bindClickListeners();
        // Runs after initViews has applied the feature flag, so a hidden characteristic row is not
        // reported; the crystal and baby rows are not checked here.
        reportVisibleItems();
        return rootView;
    }

    private void initViews() {
        itemsContainer = rootView.findViewById(R.id.llyout_discovery);
        crystalItem = rootView.findViewById(R.id.rl_item_crystal);
        // Every row contains the same child ids, so each lookup is scoped to its own row;
        // searching rootView would only find the first match.
        TextView tvTitle = crystalItem.findViewById(R.id.tv_title_item_discovery);
        tvTitle.setText(getString(R.string._crystal));
        TextView tvSubtitle = crystalItem.findViewById(R.id.tv_subtitle_item_discovery);
        tvSubtitle.setText(getString(R.string.learn_now));
        ImageView ivIcon = crystalItem.findViewById(R.id.iv_item_discovery);
        ivIcon.setImageResource(R.mipmap.bg_item_crystal);

        characteristicItem = rootView.findViewById(R.id.rl_item_characteristic);
        tvTitle = characteristicItem.findViewById(R.id.tv_title_item_discovery);
        tvTitle.setText(getString(R.string._characteristic));
        tvSubtitle = characteristicItem.findViewById(R.id.tv_subtitle_item_discovery);
        tvSubtitle.setText(getString(R.string.learn_now));
        ivIcon = characteristicItem.findViewById(R.id.iv_item_discovery);
        ivIcon.setImageResource(R.mipmap.bg_item_characteristic);
        refreshCharacteristicVisibility();

        compatibilityItem = rootView.findViewById(R.id.rl_item_compatibility);
        tvTitle = compatibilityItem.findViewById(R.id.tv_title_item_discovery);
        tvTitle.setText(getString(R.string._compatibility));
        tvSubtitle = compatibilityItem.findViewById(R.id.tv_subtitle_item_discovery);
        tvSubtitle.setText(getString(R.string.check_now));
        ivIcon = compatibilityItem.findViewById(R.id.iv_item_discovery);
        ivIcon.setImageResource(R.mipmap.bg_item_compatibility);

        babyItem = rootView.findViewById(R.id.rl_item_baby);
        tvTitle = babyItem.findViewById(R.id.tv_title_item_discovery);
        tvTitle.setText(getString(R.string._baby_maker));
        tvSubtitle = babyItem.findViewById(R.id.tv_subtitle_item_discovery);
        tvSubtitle.setText(getString(R.string.check_now));
        ivIcon = babyItem.findViewById(R.id.iv_item_discovery);
        ivIcon.setImageResource(R.mipmap.bg_item_baby);

        luckyItem = rootView.findViewById(R.id.rl_item_lucky);
        tvTitle = luckyItem.findViewById(R.id.tv_title_item_discovery);
        tvTitle.setText(getString(R.string._lucky));
        tvSubtitle = luckyItem.findViewById(R.id.tv_subtitle_item_discovery);
        tvSubtitle.setText(getString(R.string.check_now));
        ivIcon = luckyItem.findViewById(R.id.iv_item_discovery);
        ivIcon.setImageResource(R.mipmap.bg_item_lucky);


        // Adds the ad widget to the same container as the rows; it is torn down in onDestroyView.
        initItemHelper(itemsContainer);

        toolbar = rootView.findViewById(R.id.toolbar_discovery);
        FontUtils.applyTypefaceToToolbarTitle(toolbar);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the full-screen ad requests each time the view is created.
        FullScreenGGManager.getInstance().preRequestAll();
        bbase.switches().addSwitchConfigUpdateListener(switchListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (itemHelper != null) {
            // Released and nulled so a recreated view builds a fresh widget in initViews.
            itemHelper.onDestroy();
            itemHelper = null;
        }
        // Pairs with the registration in onViewCreated; without it, later config updates would
        // touch rows of a destroyed layout.
        bbase.switches().removeSwitchConfigUpdateListener(switchListener);
    }

    private void bindClickListeners() {
        crystalItem.setOnClickListener(this);
        characteristicItem.setOnClickListener(this);
        compatibilityItem.setOnClickListener(this);
        babyItem.setOnClickListener(this);
        luckyItem.setOnClickListener(this);

        // Touch backgrounds are white at alpha 0x33 (51 of 255) and 0x1a (26 of 255), applied to
        // all five rows.
        ViewUtils.setBackgroundColorOnTouch(0x33ffffff, 0x1affffff, crystalItem, characteristicItem, compatibilityItem, babyItem, luckyItem);
        // Preloads the same popup ad id that the lucky row shows, so the ad may already be loaded
        // on the first tap.
        AdManager.getInstance().preloadPopupAd(MaterialConfig.DavinciIds.fourthId, null);
    }

    @Override
    public void onClick(View view) {
        HoroscopeManager horoscopeManager = HoroscopeManager.getInstance();
        // Read on every click, although only the characteristic row uses it.
        String name = horoscopeManager.getCurrentName();
        switch (view.getId()) {
            case R.id.rl_item_crystal:
                ActivityNavigator.openCrystal(getActivity());
                UsageStats.recordAndAppsflyerWithValue("/ITEM_DISC_CRYSTAL", "DISCOVERY");
                break;
            case R.id.rl_item_characteristic:
                ActivityNavigator.openCharacteristic(getActivity(), name);
                UsageStats.recordAndAppsflyerWithValue("/PAGE_CHARACTERISTIC_CLICK_PV", "DISCOVERY");
                break;
            case R.id.rl_item_compatibility:
                ActivityNavigator.openCompatibility(getActivity());
                UsageStats.recordAndAppsflyerWithValue("/PAGE_COMPATIBILITY_CLICK_PV", "DISCOVERY");
                break;
            case R.id.rl_item_baby:
                ActivityNavigator.openBabyPredict(getActivity());
                UsageStats.recordAndAppsflyerWithValue("/TAB_BABY_PREDICT_CLICK", "DISCOVERY");
                break;
            case R.id.rl_item_lucky:
                // The lucky screen opens from the ad callbacks rather than directly, so it waits
                // until the ad is closed or fails to show; onShown does nothing.
                AdManager.getInstance().showPopupAd(MaterialConfig.DavinciIds.fourthId,
                        new AdManager.PopupAdListener() {
                            @Override
                            public void onShown() {

                            }

                            @Override
                            public void onClosed() {
                                ActivityNavigator.openLucky(getActivity());

                            }

                            @Override
                            public void onFailed() {
                                ActivityNavigator.openLucky(getActivity());
                            }
                        });

                // Recorded as soon as the tap happens, before the outcome of the ad is known.
                UsageStats.record("/TAB_LUCKY_CLICK");
                break;
        }

    }

    private void reportVisibleItems() {
        if (characteristicItem.getVisibility() == View.VISIBLE) {
            UsageStats.record("/ITEM_DISC_CHARACTERISTIC");
        }
        if (compatibilityItem.getVisibility() == View.VISIBLE) {
            UsageStats.record("/ITEM_DISC_COMPATIBILITY");
        }
        if (luckyItem.getVisibility() == View.VISIBLE) {
            UsageStats.record("/ITEM_DISC_LUCKY");
        }
    }

    private void initItemHelper(LinearLayout container) {
        itemHelper = new DiscoveryAdWidget(getActivity(), getLayoutInflater(), container);
        itemHelper.show();
    }

    /**
     * Shows the characteristic item only while its config switch is on.
     */
    private void refreshCharacteristicVisibility() {
        // Called from initViews and from the switch listener; GONE takes the row out of the
        // layout, so the rows after it move up.
        characteristicItem.setVisibility(MaterialConfig.FeatureFlags.isGuideEnabled() ? View.VISIBLE : View.GONE);
    }

}
