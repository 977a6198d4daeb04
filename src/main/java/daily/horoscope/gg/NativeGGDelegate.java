/*
 * Singleton that keeps one material load per source id and queues the callbacks waiting for it.
 * requestGG starts a load only when none is stored for that id, and fetchMaterial, which must come
 * after it, adds a callback. When the load finishes or fails, or when a callback is added after a
 * result is known, dispatch is posted to the main thread 1500 ms later. Each waiting callback then
 * gets either the next material from the list or a failure. Stored requests are dropped only by
 * clearRequests, so a repeated requestGG reuses the old request without loading again.
 */
package daily.horoscope.gg;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;

import daily.horoscope.utils.Assert;
import daily.horoscope.utils.CollectionUtils;
import daily.horoscope.utils.Logger;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NativeGGDelegate {
    private static final String TAG = "vz-NativeGGDelegate";
    private static final NativeGGDelegate INSTANCE;

    static {
        INSTANCE = new NativeGGDelegate();
    }

    private final SparseArray<MaterialRequest> sourceRequests = new SparseArray<>();

    public static NativeGGDelegate getInstance() {
        return INSTANCE;
    }

    private NativeGGDelegate() {
    }

    public void requestGG(@NonNull Integer sourceId) {
        // A repeated call is ignored while a request is stored for the id, even after that request
        // has finished or failed.
        if (sourceRequests.get(sourceId) == null) {
            MaterialRequest request = new MaterialRequest(sourceId);
            bbase.hades().requestMaterialBySourceName(sourceId, request);

            sourceRequests.put(sourceId, request);
        }
    }

    public void fetchMaterial(@NonNull Integer sourceId, MaterialCallback callback) {
        MaterialRequest request = sourceRequests.get(sourceId);

        if (request == null) {
            // Without an earlier requestGG the failure is reported through Assert.fail, the method
            // returns, and the callback is never called.
            Assert.fail(sourceId + " please call requestGG first");
            return;
        }

        Logger.warn(TAG, sourceId + ": " + callback);

        request.addCallback(callback);
    }

    public void clearRequests() {
        sourceRequests.clear();
    }

    enum RequestResult {
        FINISH,
        FAILED
    }

    // 缓存加载结果，延迟分发给等待的回调，每个素材只交给一个回调
    private class MaterialRequest implements LoadMaterialCallBack {

        /**
         * Null while the load is running; addCallback uses null to mean "wait for onFinished or
         * onFailed".
         */
        private RequestResult result;
        private List<IEmbeddedMaterial> materials;
        private final ArrayList<MaterialCallback> callbacks = new ArrayList<>();
        private Integer sourceId;

        public MaterialRequest(int sourceId) {
            this.sourceId = sourceId;
        }

        @Override public void onFinished() {
            result = RequestResult.FINISH;
            // The materials are fetched once, at finish time, and later callbacks consume this
            // same list.
            materials = bbase.hades().fetchEmbeddedMaterials(sourceId);
            scheduleResult();
        }

        @Override public void onFailed() {
            result = RequestResult.FAILED;
            scheduleResult();
        }

        private void scheduleResult() {
            // Each call posts its own runnable. With two callbacks added after the result, two
            // posts run: the first serves both callbacks and the second finds an empty list.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override public void run() {
                    dispatchResult();
                }
            }, 1500);
        }

        private void dispatchResult() {
            Logger.warn(TAG, "handleResult : " + sourceId + ", " + result);
            Logger.warn(TAG, "handleResult : " + sourceId + ", " + materials+ ", " + CollectionUtils.size(materials));

            for (MaterialCallback callback : callbacks) {
                if (callback != null) {
                    // Materials are handed out from the front in queue order. For example, with 2
                    // materials and 3 callbacks, the first two callbacks each get one material and
                    // the third gets onMaterialFailed.
                    if (RequestResult.FINISH == result && materials != null && materials.size() > 0) {
                        IEmbeddedMaterial material = materials.get(0);
                        if (material != null) {
                            callback.onMaterialReady(material, sourceId);
                            materials.remove(0);
                            continue;
                        }
                    }
                    callback.onMaterialFailed(sourceId);
                } else {
                    Logger.logMessage(TAG, sourceId + ":" + "callBack is null");
                }
            }

            // Clearing the list makes each callback notified at most once.
            callbacks.clear();
        }

        private void addCallback(MaterialCallback callback) {
            callbacks.add(callback);

            // Before a result exists, the callback waits for onFinished or onFailed to schedule
            // the dispatch.
            if (result == null) {
                return;
            }

            scheduleResult();
        }
    }

    public interface MaterialCallback {
        void onMaterialReady(IEmbeddedMaterial material, Integer sourceId);

        void onMaterialFailed(Integer sourceId);
    }
}
