package com.daltedex.business.func.firebase.push;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that does nothing; subclasses override what they need. Errors are swallowed.
 */
public class EmptyObserverImpl<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T value) {
    }

    /**
     * Subclasses that need failures must override this; otherwise a stream error ends it silently.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
