/*
 * Shows horoscope summaries in a RecyclerView. The list is taken from HoroscopeManager's summaries
 * when the adapter is built, and each reused row holder binds one HoroscopeItem's icon, display
 * name and date. A row click goes, with the item and its bound position, to the single listener
 * set through setItemClickListener. Touches toggle the icon's selected state while the finger is
 * down.
 */
package daily.horoscope.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.analytics.Constants;
import daily.horoscope.bean.HoroscopeBean;
import daily.horoscope.control.HoroscopeManager;

import java.util.ArrayList;

public class HoroscopeListAdapter extends RecyclerView.Adapter<HoroscopeListAdapter.HoroscopeViewHolder> {

    /**
     * Keeps the stored name; getDisplayName turns it into shown text through
     * HoroscopeBean.nameToDisplay at bind time, using the view's context.
     */
    public static class HoroscopeItem {
        private String name;
        private int iconRes;
        private String date;

        public HoroscopeItem(String name, int iconRes, String date) {
            this.name = name;
            this.iconRes = iconRes;
            this.date = date;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName(Context context) {
            return HoroscopeBean.nameToDisplay(context, name);
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getDate() {
            return date;
        }
    }

    private final LayoutInflater inflater;
    ArrayList<HoroscopeItem> items;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(HoroscopeItem item, HoroscopeViewHolder holder, int position);
    }

    public HoroscopeListAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        // The list reference is taken once here; onBindViewHolder indexes it by position.
        items = HoroscopeManager.getInstance().getSummaries();
    }

    @Override
    public HoroscopeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyler_item_comp, parent, false);
        return new HoroscopeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HoroscopeViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        // The count comes from the manager rather than from items, so binding relies on that count
        // not exceeding the size of the list taken in the constructor.
        return HoroscopeManager.getInstance().getCount();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        // Only one listener is held at a time; passing null clears it, and onClick then does
        // nothing.
        this.itemClickListener = listener;
    }

    public class HoroscopeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView nameText;
        private TextView dateText;
        private HoroscopeItem item;
        private int position;

        private View rootView;

        public HoroscopeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            rootView.setOnClickListener(this);
            icon = rootView.findViewById(R.id.iv_item_comp);
            nameText = rootView.findViewById(R.id.tv_name_item_comp);
            dateText = rootView.findViewById(R.id.tv_date_item_comp);

            // Returns false so the touch still reaches the click listener; the icon is selected on
            // press and cleared on release or cancel, while a move leaves it unchanged.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            icon.setSelected(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            icon.setSelected(false);
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public void onClick(View v) {
            if(itemClickListener != null) {
                itemClickListener.onItemClick(item, this, position);
            }
        }

        private void bind(HoroscopeItem item, int position) {
            this.item = item;
            // Item and position are saved so onClick reports what this holder last bound, since
            // holders are reused across rows.
            this.position = position;

            icon.setImageResource(item.getIconRes());
            nameText.setText(item.getDisplayName(nameText.getContext()));
            dateText.setText(item.getDate());

            // Applied after setImageResource, so the tint list lands on the drawable just set; it
            // is redone on every bind.
            DrawableCompat.setTintList(icon.getDrawable(), Constants.createTabColors(icon.getContext()));
        }
    }
}
