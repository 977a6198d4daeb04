package com.daltedex.business.func.debug;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The activation call of the staging backend, used by SimpleActivator (same path as Activator's).
 */
interface UsageDebugService {
    /**
     * Result carries HTTP and network errors as values, so the Single does not fail on them.
     */
    @POST("activate")
    Single<Result<String>> activate(@Body RequestBody body);
}
