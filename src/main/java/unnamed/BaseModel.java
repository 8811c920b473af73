package unnamed;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Model of the MVP presenters: keeps the subscriptions made for it and drops them on release.
 */
public class BaseModel {

    public final CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void release() {
        disposables.clear();
    }
}
