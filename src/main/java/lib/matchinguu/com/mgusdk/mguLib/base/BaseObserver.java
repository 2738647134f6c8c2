/*
 * Adapts an RxJava Observer to two abstract hooks: every emitted item is passed to onSuccess, an
 * error goes to onFailure, and completion only writes a debug log line.
 */
package lib.matchinguu.com.mgusdk.mguLib.base;

import android.util.Log;

import rx.Observer;

abstract public class BaseObserver<T> implements Observer<T> {
    @Override
    public void onCompleted() {
        Log.d("TEST", "T");
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);

    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T response);
    public abstract void onFailure(Throwable e);
}
