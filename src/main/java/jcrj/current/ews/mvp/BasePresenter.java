/*
 * Presenters get the view and the shared ApiClient from attachView. All their requests go into one
 * CompositeDisposable, so detachView can cancel every pending one at once.
 */
package jcrj.current.ews.mvp;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import jcrj.current.ews.net.ApiClient;
import okhttp3.ResponseBody;

/**
 * Requests run on the IO threads and answer on the main thread; detachView cancels those still
 * running.
 */
public class BasePresenter<V> {
    /**
     * The view is null after detachView, so callbacks that arrive late must check it before use.
     */
    public V mvpView;
    /**
     * This stays null until attachView runs, so subclasses must not make requests before
     * attaching.
     */
    protected ApiClient apiClient;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The client is fetched through getInstance on each attach, not created here.
     */
    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        apiClient = ApiClient.getInstance();
    }

    public void detachView() {
        // clear disposes the pending requests but leaves the container usable, so a presenter can
        // be attached again and add new requests.
        mCompositeDisposable.clear();
        this.mvpView = null;
    }

    public <T> void addSubscription(Observable<T> observable, DisposableObserver<T> observer) {
        // Because subscribeOn comes first, the request itself runs on an IO thread, whatever
        // thread calls this.
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * Writes the downloaded body to file, then hands the file to the observer.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addDownloadSubscription(File file, Observable<ResponseBody> observable, DisposableObserver observer) {
        // The map stands between subscribeOn and observeOn, so the file is written on the IO
        // thread and the main thread only receives the finished File.
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .map(body -> {
                    if (!FileIOUtils.writeFileFromIS(file, body.byteStream())) {
                        // Throwing inside map turns a failed write into the observer's onError
                        // instead of a success with a broken file.
                        throw new IOException("write failed: " + file);
                    }
                    return file;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
