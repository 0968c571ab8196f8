/*
 * The same observer as ApiCallback for error mapping and finish handling, but onNext hands the raw
 * result to onSuccess without reading a BaseEntity, so M can be any type, such as a ResponseBody.
 * With no view bound, results become the generic failure text, and onFinish runs only on errors.
 */
package jcrj.current.ews.net;

import com.blankj.utilcode.util.GsonUtils;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;

import jcrj.current.ews.entity.ErrorBaseEntity;
import jcrj.current.ews.mvp.BaseView;
import jcrj.current.ews.utils.LogCat;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class ApiUpdateCallback<M> extends DisposableObserver<M> {
    private BaseView mvpView;

    protected ApiUpdateCallback(BaseView view) {
        this.mvpView = view;
    }


    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String msg = "服务器异常";
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            int code = exception.code();
            msg = exception.getMessage();
            ResponseBody body = exception.response().errorBody();
            if (body != null) {
                try {
                    //// 非200 输出具体错误信息
                    ErrorBaseEntity entity = GsonUtils.fromJson(body.charStream(), ErrorBaseEntity.class);
                    // Details are appended directly to the message; an unparsable body or a
                    // missing error object falls back to the exception message.
                    if (entity.getError().getDetails() != null) {
                        onFailure(entity.getError().getMessage() + entity.getError().getDetails());
                    } else {
                        onFailure(entity.getError().getMessage());
                    }
                } catch (Exception error) {
                    onFailure(msg);
                }
            } else {
                if (code == 504) {
                    msg = "网络不给力";
                }
                if (code == 502 || code == 404) {
                    msg = "服务器异常";
                }

                if (code == 401) {
                    msg = "无权限";
                }


                // With no view bound, a bodiless HTTP error reports nothing through onFailure, but
                // onFinish still runs below.
                if (this.mvpView != null) {
                    onFailure(msg);
                }
            }

        } else if (e instanceof SocketTimeoutException) {
            onFailure("请求超时");
        }else {
            // Other exceptions are logged and reported by their toString text, which holds the
            // exception class name and message.
            if (this.mvpView != null) {
                LogCat.e(e.toString());
                onFailure(e.toString());
            } else {
                onFailure(msg);
            }
        }

        onFinish();

    }

    @Override
    public void onNext(M result) {
        if (this.mvpView != null) {
            // The result is passed through unchecked; any success flag in it must be read by the
            // subclass.
            onSuccess(result);
        } else {
            onFailure("服务器异常");
        }
    }

    @Override
    public void onComplete() {
        if (this.mvpView != null) {
            onFinish();
        }
    }

    /**
     * 请求成功
     */
    public abstract void onSuccess(M result);

    /**
     * 错误信息
     */
    public abstract void onFailure(String error);

    public abstract void onFinish();
}
