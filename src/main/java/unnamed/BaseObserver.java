package unnamed;

import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Subscriber of the request streams: onStart when subscribed, onSuccess per result, onFailed on
 * error. The subscription is kept by the model, so releasing the model cancels it.
 */
public abstract class BaseObserver<T> implements Observer<T>, SingleObserver<T> {

    public final BaseModel model;

    public BaseObserver() {
        this(null);
    }

    public BaseObserver(BaseModel model) {
        this.model = model;
    }

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailed(Throwable e) {
        Logger.error("onFailed:{}", e);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (model != null) {
            model.addDisposable(d);
        }
        onStart();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailed(e);
    }

    @Override
    public void onComplete() {
    }
}
