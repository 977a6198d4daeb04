/*
 * Loads characteristic data for a name from JSON assets under characteristic/ into
 * CharacteristicListBean, and turns two HTML string resources into Spanned text.
 */
package daily.horoscope.control;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.google.gson.Gson;
import com.seltatix.astrology.crystalball.predict.R;
import com.seltatix.common.ui.FileUtils;

import daily.horoscope.bean.CharacteristicListBean;

import java.util.List;

public class CharacteristicUtils {

    public static Spanned getCharacteristicContentEnd(Activity context) {
        return Html.fromHtml(context.getString(R.string.characteristic_content_end));
    }

    public static Spanned getCharacteristicLastContent(Activity context) {
        return Html.fromHtml(context.getString(R.string.characteristic_last_content));
    }

    /**
     * The name is lowercased in the default locale and trimmed, so " Leo " reads
     * characteristic/leo.json. An empty name or empty file gives null; malformed JSON makes Gson
     * throw rather than return null.
     */
    public static CharacteristicListBean loadCharacteristicBean(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String fileName = name.toLowerCase().trim() + ".json";
        String json = FileUtils.readAssetTextRouted(bbase.app(), "characteristic/" + fileName, true);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, CharacteristicListBean.class);
    }

    /**
     * Returns null when the bean cannot be loaded; otherwise returns whatever list the bean holds.
     */
    public static List<CharacteristicListBean.CharacteristicBean> getCharacteristicList(String name) {
        CharacteristicListBean bean = loadCharacteristicBean(name);
        if (bean != null) {
            return bean.getCharacteristic();
        }
        return null;
    }

}
