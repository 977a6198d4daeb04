/*
 * Receives the newly centered horoscope bean and its holder each time the wheel's selection
 * changes.
 */
package daily.horoscope.widget.wheel;

import android.support.v7.widget.RecyclerView;

import daily.horoscope.bean.HoroscopeBean;

public interface OnItemSelectedListener {
    void onItemSelected(HoroscopeBean bean, RecyclerView.ViewHolder viewHolder);
}
