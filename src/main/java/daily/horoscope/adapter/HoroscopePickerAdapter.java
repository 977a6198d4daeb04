/*
 * Supplies a fixed 12 items to a horoscope picker RecyclerView, each inflated from the picker
 * layout with its width set to half the parent's. Binding sets nothing, so every item shows the
 * layout as inflated.
 */
package daily.horoscope.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.utils.Logger;
import daily.horoscope.utils.ViewUtils;

public class HoroscopePickerAdapter extends RecyclerView.Adapter {

    private static final String TAG = "vz-HoroscopePickerAdapter";

    private LayoutInflater inflater;

    public HoroscopePickerAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.error(TAG, "onCreateViewHolder");
        View view = inflater.inflate(R.layout.recycler_item_horoscope_picker, parent, false);
        // Half the parent's current width, so two items fill it: a 1080-pixel parent gives
        // 540-pixel items, while a parent not yet measured has width 0 and gives 0-wide items.
        view.getLayoutParams().width = parent.getWidth() / 2;
        Logger.error(TAG, "onCreateViewHolder --------- " + parent + ", " + parent.getWidth()
                + ", " + ViewUtils.getScreenWidth(parent.getContext()));
        return new PickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 12;
    }

    class PickerViewHolder extends RecyclerView.ViewHolder {

        public PickerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
