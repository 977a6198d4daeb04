/*
 * Loads a sign's characteristic data from a JSON asset named after the sign, returning null when
 * the name or the file content is empty.
 */
package com.seltatix.common.core;

import android.text.TextUtils;

import com.daltedex.business.bbase;
import com.google.gson.Gson;
import daily.horoscope.bean.CharacteristicListBean;
import com.seltatix.common.ui.FileUtils;

import java.util.List;

public class CharacteristicLoader {

    public static CharacteristicListBean load(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // The name is lower-cased and trimmed before the path is built, so " Aries " reads
        // characteristic/aries.json.
        name = name.toLowerCase().trim();

        String path = "characteristic" + "/" + name + ".json";

        String content = FileUtils.readAssetText(bbase.app(), path);
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // A malformed file makes Gson throw rather than return null.
        Gson gson = new Gson();
        CharacteristicListBean listBean = gson.fromJson(content, CharacteristicListBean.class);

        return listBean;
    }

    public static List<CharacteristicListBean.CharacteristicBean> loadList(String name) {
        CharacteristicListBean listBean = load(name);
        // Null when loading failed, otherwise the list from getCharacteristic.
        return (listBean != null) ? listBean.getCharacteristic() : null;
    }
}
