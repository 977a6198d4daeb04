/*
 * Lets the user pick two zodiac signs for a compatibility check and opens the result as a web
 * page. Two input slots and a three-column grid of signs work together through focus. Tapping a
 * sign fills whichever slot holds ball focus, then focus jumps to the first empty slot, left
 * before right. The submit button's look tracks whether both slots are filled, and a valid submit
 * builds the result URL from both names. Back shows a popup ad, and clicks and page events are
 * logged throughout.
 */
package daily.horoscope.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.adapter.HoroscopeListAdapter;
import daily.horoscope.analytics.MaterialConfig;
import daily.horoscope.analytics.UsageStats;
import daily.horoscope.gg.FullScreenGGManager;
import daily.horoscope.network.UrlBuilder;
import daily.horoscope.utils.ActivityNavigator;
import daily.horoscope.utils.AdManager;
import daily.horoscope.utils.Assert;
import daily.horoscope.utils.ToastUtils;
import daily.horoscope.utils.ViewUtils;
import daily.horoscope.widget.CompInputHolder;
import daily.horoscope.widget.TitleBar;

public class CompatibilityAct extends SuperAct {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private HoroscopeListAdapter adapter;
    private CompInputHolder leftInput, rightInput;
    private Button submitButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_compatibility);
        initViews();
        bindListeners();
        updateSubmitButton();
        handleIntent(getIntent());
        AdManager.getInstance().preloadPopupAd(MaterialConfig.DavinciIds.secondId, null);
        UsageStats.record("compatibility_enter");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(R.string.compatibility).showBackButton();
        recyclerView = findViewById(R.id.rv_comp);

        leftInput = CompInputHolder.create(findViewById(R.id.lyout_input_comp1));
        rightInput = CompInputHolder.create(findViewById(R.id.lyout_input_comp2));
        submitButton = findViewById(R.id.btn_comp);

        ViewUtils.setAlphaOnTouch(0.5f, 1f, submitButton);
    }


    private void bindListeners() {
        // Both slots start with an empty name and icon 0; the click listeners only log taps on
        // each slot.
        leftInput.bind("", 0, true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageStats.record("/CLICK_LEFT_SEX_INPUT_COMPATIBILITY");
            }
        });
        rightInput.bind("", 0, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageStats.record("/CLICK_RIGHT_SEX_INPUT_COMPATIBILITY");
            }
        });

        adapter = new HoroscopeListAdapter(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItemClickListener(new HoroscopeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HoroscopeListAdapter.HoroscopeItem horoscopeItem, HoroscopeListAdapter.HoroscopeViewHolder horoscopeViewHolder, int position) {
                // The slot with ball focus receives the sign. Example: left empty and focused;
                // tapping Aries names left, getEmptyInput returns right, and focus moves there.
                // Tapping Leo names right, getEmptyInput then returns null, so focus stays on
                // right and a later tap replaces its sign.
                CompInputHolder activeInput = getActiveInput();
                if (activeInput != null) {
                    if (activeInput == leftInput) {
                        UsageStats.record("/CLICK_LEFT_INPUT_COMPATIBILITY");
                    } else if (activeInput == rightInput) {
                        UsageStats.record("/CLICK_RIGHT_INPUT_COMPATIBILITY");
                    }
                    activeInput.setName(horoscopeItem.getName());
                    activeInput.setIcon(horoscopeItem.getIconRes());
                    CompInputHolder emptyInput = getEmptyInput();
                    updateSubmitButton();
                    if (emptyInput != null) {
                        activateInput(emptyInput);
                    }
                } else {
                    // Neither slot holds focus here, so the pick is dropped and Assert.fail is
                    // called.
                    Assert.fail();
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name1 = leftInput.getName();
                String name2 = rightInput.getName();
                // The button stays clickable even when it looks disabled, so the names are checked
                // again here and an empty slot produces a toast instead of navigation.
                if (!TextUtils.isEmpty(name1) && !TextUtils.isEmpty(name2)) {
                    String url = UrlBuilder.buildCompatibilityUrl(name1, name2);
                    ActivityNavigator.openCompatibilityWeb(CompatibilityAct.this, url, getString(R.string.compatibility));
                    UsageStats.record("/CLICK_COMPATIBILITY");
                    // The full-screen ad attempt comes after the web screen has been started.
                    FullScreenGGManager.getInstance().tryShow(FullScreenGGManager.TYPE_SECOND);
                } else {
                    UsageStats.record("/CLICK_COMPATIBILITY_UNUSE");
                    ToastUtils.showToast(view.getContext(), R.string.toast_select_compatibility);
                }
            }
        });

        selectCurrentInput();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running on each resume restores focus after returning from the result page.
        selectCurrentInput();
        UsageStats.record("/PAGE_COMPATIBILITY_SHOW");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AdManager adManager = AdManager.getInstance();
        // finish runs when the ad closes or fails to show; onShown does nothing.
        adManager.showPopupAd(MaterialConfig.DavinciIds.secondId, new AdManager.PopupAdListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onClosed() {
                finish();
            }

            @Override
            public void onFailed() {
                finish();
            }
        });
    }

    private void selectCurrentInput() {
        CompInputHolder empty = getEmptyInput();
        // Prefers the first empty slot, left first; if both are filled, the left slot gets focus.
        CompInputHolder input = empty != null ? empty : leftInput;
        activateInput(input);
    }

    private void activateInput(CompInputHolder input) {
        if (input != null) {
            input.requestBallFocus();
        }
    }

    public CompInputHolder getActiveInput() {
        if (leftInput.isBallFocused()) {
            return leftInput;
        } else if (rightInput.isBallFocused()) {
            return rightInput;
        }
        return null;
    }

    private CompInputHolder getEmptyInput() {
        if (leftInput.isNameEmpty()) {
            return leftInput;
        } else if (rightInput.isNameEmpty()) {
            return rightInput;
        }
        return null;
    }

    private void updateSubmitButton() {
        // Enabled only when no slot is empty; it then uses the selected state and the normal text
        // colour, otherwise the half-transparent white. Only the look changes, not clickability.
        boolean enabled = getEmptyInput() == null;
        submitButton.setSelected(enabled);
        int colorId = enabled ? R.color.normalTextColor : R.color.white_50_percent_a;

        submitButton.setTextColor(ContextCompat.getColor(this, colorId));
    }

    private void handleIntent(Intent intent) {
        // The flag marks an intent from the ongoing notification, and only that case is logged;
        // onNewIntent routes later intents here too.
        if (intent.getBooleanExtra("FROM_ONGOING_NOTIFY", false)) {
            UsageStats.record("/NOTI_ONGOING_COMPATIBILITY_CLICK_PV");
        }
    }
}
