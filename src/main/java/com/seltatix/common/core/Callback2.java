/*
 * Generic outcome callback; AnswersManager calls onFailure with null.
 */
package com.seltatix.common.core;

public interface Callback2<T> {
    void onSuccess(T t);
    void onFailure(T t);
}
