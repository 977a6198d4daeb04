/*
 * Shows a list of characteristic panels for one horoscope. It builds one CharacteristicView per
 * entry that CharacteristicLoader returns, inside a LinearLayout container. The horoscope name
 * comes from the launching Intent on the first load and from the current horoscope in Horoscopes
 * on reloads. A ZodiacSwitchView header and a first-visit tip appear only when the subclass
 * reports a record launch and the source is not BEST_MATCH. On resume and on back, the initial
 * name is compared with the current horoscope to decide whether to rebuild the list, save a record
 * or go home; subclasses supply those actions.
 */
package com.seltatix.common.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.common.AppResources;
import daily.horoscope.bean.CharacteristicListBean;
import com.seltatix.common.bean.HoroscopeBean;
import com.seltatix.common.core.CharacteristicLoader;
import com.seltatix.common.core.Horoscopes;
import com.seltatix.common.ui.panel.CharacteristicView;
import com.seltatix.common.support.AppPrefs;
import com.seltatix.common.ui.Toasts;
import com.seltatix.common.ui.ZodiacSwitchView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCharacteristicAct extends SuperRecordFromAct implements ZodiacSwitchView.OnSwitchListener {
    public static final String EXTRA_HOROSCOPE_NAME = "horoscope_name";

    private LinearLayout container;
    private ZodiacSwitchView pageController;
    private String horoscopeName;
    /**
     * Holds the name read from the Intent and is not updated on reloads, so isHoroscopeChanged
     * always compares against the horoscope the screen was opened with.
     */
    private String anotherHoroscopeName;
    private ImageView triangleIcon;
    private TextView tipsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.act_characteristic);
        setupToolbar();
        initController();
        loadCharacteristics(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A change of current horoscope while away from this screen triggers a full rebuild. The
        // container is cleared first because loadCharacteristics only appends views.
        if (isFromRecord() && !isBestMatch() && isHoroscopeChanged()) {
            if(pageController != null) {
                pageController.refreshIcon();
            }
            if(null != container){
                container.removeAllViews();
                loadCharacteristics(false);
            }
        } else if (isFromRecord() && !isBestMatch() && null != tipsText && null != triangleIcon) {
            // Otherwise the tip is hidden once the first-visit preference is off, which
            // onHoroscopeChanged sets.
            if (!AppPrefs.isFirstInCharacter()) {
                triangleIcon.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
            }
        }

    }
    private void initController() {
        pageController = new ZodiacSwitchView(this, this);
        pageController.setTitleRes(AppResources.StringIds.characteristic).setBackNavigation();
        refreshController();
        container = findViewById(AppResources.Id.layout);
        triangleIcon = findViewById(AppResources.Id.iv_tri);
        tipsText = findViewById(AppResources.Id.tv_tips);
        // The tip and its triangle show only on a record launch not from BEST_MATCH, and only
        // while the first-visit preference is still set; every other case hides both.
        if (isFromRecord() && !isBestMatch() && AppPrefs.isFirstInCharacter()) {
            triangleIcon.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            triangleIcon.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
        }
    }

    private void refreshController() {
        if (pageController == null) return;

        if (isFromRecord() && !isBestMatch()) {
            pageController.show();
        }
    }

    protected void loadCharacteristics(boolean isInit) {
        if (isInit) {
            Intent intent = getIntent();
            // On the first load both names start equal, so isHoroscopeChanged stays false until
            // the current horoscope differs from the opening one.
            horoscopeName = intent.getStringExtra(EXTRA_HOROSCOPE_NAME);
            anotherHoroscopeName = horoscopeName;
        } else {
            HoroscopeBean current = Horoscopes.getInstance().getCurrent();
            if (current != null) {
                horoscopeName = current.getName();
            }
        }
        List<CharacteristicListBean.CharacteristicBean> chaList = CharacteristicLoader.loadList(horoscopeName);
        // A null list finishes the activity with a toast naming the horoscope, and the return
        // keeps the panel loop from running.
        if (chaList == null) {
            finish();
            Toasts.showToast(this, "error1:" + horoscopeName + " init");
            return;
        }
        HoroscopeBean horoscopeBean = Horoscopes.getInstance().findByName(horoscopeName);
        // Index 4 of the horoscope's icon id array is passed to every panel as the same image
        // resource.
        int charmRes = horoscopeBean.getIconId()[4];
        LayoutInflater layoutInflater = getLayoutInflater();
        for (int i = 0; i < chaList.size(); i++) {
            CharacteristicListBean.CharacteristicBean bean = chaList.get(i);
            // Each panel gets its position i and the shared container and inflater, and show adds
            // it to the container in list order.
            CharacteristicView characteristicView = new CharacteristicView(this, layoutInflater, container, bean, i, charmRes);
            characteristicView.show();
        }
    }

    private boolean isHoroscopeChanged() {
        HoroscopeBean current = Horoscopes.getInstance().getCurrent();
        // False when there is no current horoscope or no initial name, so a screen opened without
        // the extra never counts as changed.
        return current != null && !TextUtils.isEmpty(anotherHoroscopeName) && !anotherHoroscopeName.equals(current.getName());
    }

    @Override
    public Map<String, Object> getAdditionalPageInfo() {
        // The parent's map is extended, or a new one is created when it returns null, and the
        // horoscope key is added only when a name is known.
        Map<String, Object> map = super.getAdditionalPageInfo();
        if (map == null) map = new HashMap<>();
        if (horoscopeName != null) map.put("horoscope", horoscopeName);
        return map;
    }

    @Override
    public void onBackPressed() {
        // The checks are independent. A push launch always saves; a discovery launch saves only on
        // change; a home launch goes home only on change; the default back action runs in every
        // case.
        if (isFromPush()) {
            saveHoroscopeRecord();
        }
        if (isFromDiscovery() && isHoroscopeChanged()) {
            saveHoroscopeRecord();
        }
        if (isFromHome() && isHoroscopeChanged()) {
            goBackHome();
        }
        super.onBackPressed();
    }

    private boolean isBestMatch() {
        return "BEST_MATCH".equals(getFrom());
    }

    private boolean isFromHome() {
        return "HOME".equals(getFrom());
    }

    private boolean isFromDiscovery() {
        return "DISCOVERY".equals(getFrom());
    }
    @Override
    public void onHoroscopeChanged() {
        // Clearing the first-visit flag here is what lets onResume hide the tip on later resumes.
        AppPrefs.setFirstInCharacter(false);
        reloadData();
    }
    protected abstract void saveHoroscopeRecord();
    protected abstract void reloadData();

    protected abstract boolean isFromRecord();

    protected abstract void setupToolbar();

    protected abstract void goBackHome();
}
