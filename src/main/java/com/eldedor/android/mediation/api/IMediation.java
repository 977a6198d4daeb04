/*
 * The host's entry point, keyed by placement id: load under a scene, check the cache, fetch a
 * popup or up to maxCount embedded materials, then finish.
 */
package com.eldedor.android.mediation.api;

import java.util.List;

/**
 * 聚合入口：按 davinci id（placement）加载、取出与结束广告素材
 */
public interface IMediation {
    /**
     * @return 0 不允许个性化广告，1 允许，其它值不改动各平台的设置
     */
    int allowPersonalizedMaterial();

    void loadMaterial(int placementId, String scene, LoadMaterialCallBack callBack);

    boolean hasCache(int placementId);

    IPopupMaterial fetchPopupMaterial(int placementId);

    List<IEmbeddedMaterial> fetchEmbeddedMaterials(int placementId, int maxCount);

    void finish(int placementId);
}
