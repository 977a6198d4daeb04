/*
 * Starts the mediation SDK from assets/mediation_config.json, routes its data collection into
 * bbase.usage() and publishes the instance through MediationHolder. Callers check checkCanLoad,
 * request loads by davinci id, then show a cached material either embedded in a
 * BBaseMaterialViewCompat or as a popup. When nothing is cached, the show methods can load once
 * and then retry without loading again, so a load that still yields no material ends in onFailed
 * instead of looping. Destroy and finish calls release materials and an id's pending work.
 */
package com.daltedex.business.func.hades;

import android.app.Application;
import android.text.TextUtils;

import com.android.utils.hades.sdk.MediationHolder;
import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.impl.EmbeddedMaterialLoaderType;
import com.eldedor.android.mediation.impl.PopupMaterialLoaderType;
import com.eldedor.android.mediation.sdk.MediationManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The app's way to ads: loads, fetches and shows the materials of a davinci id (the mediation
 * placement) through the mediation, started from the mediation config in assets.
 */
public class HadesManager {
    private static final String TAG = "HadesManager";
    private static final String MEDIATION_CONFIG = "mediation_config.json";
    private static final String SCENE = "hades";
    /**
     * Cap on materials returned by the public fetchEmbeddedMaterials; the show path asks for one.
     */
    private static final int MAX_EMBEDDED = 5;

    /**
     * Answers from checkCanLoad, exactly one per call.
     */
    public interface OnCheckCanLoadCallBack {
        void OnSuccess();

        void OnTokenFail();

        void OnError();
    }

    public interface OnPopupMaterialFetchCallback {
        void onSuccess(IPopupMaterial material);

        void onFailed();
    }

    public interface OnEmbeddedMaterialFetchCallback {
        void onSuccess(IEmbeddedMaterial material);

        void onFailed();
    }

    private final MediationManager mediation = MediationManager.getInstance();
    /**
     * False when the config could not be read or parsed; checkCanLoad then reports OnError.
     */
    private boolean configured;

    public HadesManager(Application app) {
        // Any failure, from a missing asset to malformed JSON or an init error, is logged and
        // leaves configured false, while the recorders below are still set up.
        try {
            mediation.init(app, new JSONObject(readAsset(app, MEDIATION_CONFIG)));
            configured = true;
        } catch (Exception e) {
            bbase.loge(TAG, "no valid " + MEDIATION_CONFIG + ": " + e);
        }
        MediationManager.sDebugMode = bbase.isDebug();
        // The first recorder sends mediation events to recordForRainbow and the second to
        // recordNoFireBase; events arriving while bbase.usage() is null are dropped.
        MediationManager.sDataCollect.setRecorders(new MediationManager.DataCollect.Recorder() {
            @Override
            public void record(String event, Map<String, Object> params) {
                if (bbase.usage() != null)
                    bbase.usage().recordForRainbow(event, params);
            }
        }, new MediationManager.DataCollect.Recorder() {
            @Override
            public void record(String event, Map<String, Object> params) {
                if (bbase.usage() != null)
                    bbase.usage().recordNoFireBase(event, params);
            }
        });
        // Exposes this mediation instance to code that reaches it through MediationHolder.
        MediationHolder.mediation = mediation;
    }

    /**
     * Reads the whole asset in 4 KB chunks and decodes it as UTF-8; try-with-resources closes the
     * stream even when reading throws.
     */
    private static String readAsset(Application app, String name) throws IOException {
        try (InputStream in = app.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }

    /**
     * Materials load only for an activated app (a token) with a mediation config.
     */
    public void checkCanLoad(OnCheckCanLoadCallBack callBack) {
        // The token is checked first, so with no token and no config the caller gets OnTokenFail,
        // not OnError.
        if (TextUtils.isEmpty(bbase.getToken()))
            callBack.OnTokenFail();
        else if (!configured)
            callBack.OnError();
        else
            callBack.OnSuccess();
    }

    /**
     * Loads without a callback, so the caller learns nothing of the outcome.
     */
    public void requestMaterialBySourceName(int sourceId) {
        requestMaterialBySourceName(sourceId, null);
    }

    /**
     * Loads for the "hades" scene with no loader type, unlike the show methods, which name the
     * embedded or popup loader.
     */
    public void requestMaterialBySourceName(int sourceId, LoadMaterialCallBack callBack) {
        mediation.loadMaterial(sourceId, SCENE, callBack);
    }

    public boolean hasCache(int sourceId) {
        return mediation.hasCache(sourceId);
    }

    public IPopupMaterial fetchPopupMaterial(int sourceId) {
        return mediation.fetchPopupMaterial(sourceId);
    }

    /**
     * Returns up to five cached embedded materials of the id.
     */
    public List<IEmbeddedMaterial> fetchEmbeddedMaterials(int sourceId) {
        return mediation.fetchEmbeddedMaterials(sourceId, MAX_EMBEDDED);
    }

    /**
     * Lays a material of the id into the template; its clicks are recorded as the id's ad clicks.
     */
    public void showEmbeddedUseBBase(int sourceId, BBaseMaterialViewCompat view, ICustomMaterialView template,
                                     OnEmbeddedMaterialFetchCallback callback) {
        // Uses ratio 0 so the material's own ratio sizes the banner, and loads when nothing is
        // cached.
        showEmbeddedUseBBase(sourceId, view, template, 0f, () -> bbase.usage().recordADClick(sourceId), callback, true);
    }

    /**
     * Lays a cached embedded material of the id into the template inside view.
     *
     * @param bannerRatio height to width of the banner, 0 for the material's own
     * @param loadIfNoCache whether to load one when none is cached
     */
    public void showEmbeddedUseBBase(final int sourceId, final BBaseMaterialViewCompat view,
                                     final ICustomMaterialView template, final float bannerRatio,
                                     final OnMaterialClickListener clickListener, final OnEmbeddedMaterialFetchCallback callback,
                                     boolean loadIfNoCache) {
        // Takes at most one cached material.
        List<IEmbeddedMaterial> materials = fetchEmbeddedMaterials(sourceId, 1);
        if (!materials.isEmpty()) {
            IEmbeddedMaterial material = materials.get(0);
            material.setOnMaterialClickListener(clickListener);
            view.setBannerRatio(bannerRatio);
            // A material the view rejects is destroyed, then the callback gets onFailed.
            if (view.registerCustomMaterialView(template, material)) {
                if (callback != null)
                    callback.onSuccess(material);
            } else {
                material.destroy();
                if (callback != null)
                    callback.onFailed();
            }
            return;
        }
        // The retry after a load arrives here with loadIfNoCache false, so an empty cache then
        // ends in onFailed rather than another load.
        if (!loadIfNoCache) {
            if (callback != null)
                callback.onFailed();
            return;
        }
        mediation.loadMaterial(sourceId, SCENE, EmbeddedMaterialLoaderType.class, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                // Retries once from the now filled cache; passing false stops a second load.
                showEmbeddedUseBBase(sourceId, view, template, bannerRatio, clickListener, callback, false);
            }

            @Override
            public void onFailed() {
                if (callback != null)
                    callback.onFailed();
            }
        });
    }

    /**
     * Same call as the public fetchEmbeddedMaterials, with a caller-chosen cap instead of five.
     */
    private List<IEmbeddedMaterial> fetchEmbeddedMaterials(int sourceId, int max) {
        return mediation.fetchEmbeddedMaterials(sourceId, max);
    }

    /**
     * Shows a cached popup material of the id.
     *
     * @param loadIfNoCache whether to load one when none is cached
     */
    public void showMaterialByPopup(final int sourceId, final OnMaterialClickListener clickListener,
                                    final OnMaterialCloseListener closeListener, final OnPopupMaterialFetchCallback callback,
                                    boolean loadIfNoCache) {
        // Shows at once when one is cached: listeners are set before showAsPopup so its click and
        // close events reach them, and the callback gets the shown material.
        IPopupMaterial material = fetchPopupMaterial(sourceId);
        if (material != null) {
            material.setOnMaterialClickListener(clickListener);
            material.setOnMaterialCloseListener(closeListener);
            material.showAsPopup();
            if (callback != null)
                callback.onSuccess(material);
            return;
        }
        if (!loadIfNoCache) {
            if (callback != null)
                callback.onFailed();
            return;
        }
        // Loads with the popup loader type and, when done, retries once with loadIfNoCache false,
        // as the embedded path does.
        mediation.loadMaterial(sourceId, SCENE, PopupMaterialLoaderType.class, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                showMaterialByPopup(sourceId, clickListener, closeListener, callback, false);
            }

            @Override
            public void onFailed() {
                if (callback != null)
                    callback.onFailed();
            }
        });
    }

    /**
     * Forwards to the material's own destroy; a null material throws NullPointerException.
     */
    public void destroy(IEmbeddedMaterial material) {
        material.destroy();
    }

    public void destroy(IPopupMaterial material) {
        material.destroy();
    }

    /**
     * Ends the id's use on a page: pending callbacks are dropped and its cache released.
     */
    public void finish(int sourceId) {
        mediation.finish(sourceId);
    }

    /**
     * Drops the id's pending load callbacks; a running load still fills the cache.
     */
    public void finishRequest(int sourceId) {
        mediation.finishRequest(sourceId);
    }

    /**
     * @return whether a popup material has shown in this process
     */
    public boolean hadesShown() {
        return mediation.isPopupShown();
    }
}
