/*
 * Adapts RxJava's Observer callbacks to a smaller set of abstract hooks that subclasses implement
 * for network replies. Values that are BaseBean instances are split by their code: 0 goes to
 * onSuccess, any other code goes to onFail and then onToast, and values of any other type produce
 * no callback. Stream errors also go to onFail, and completion becomes onFinish. Because RxJava
 * ends a stream with either onError or onComplete, onFinish does not run after a failed request,
 * though it can run after a nonzero-code reply.
 */
package com.veltefen.xuser.retrofit;

import com.veltefen.xuser.retrofit.beans.BaseBean;
import com.daltenex.utils.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;

public abstract class ObserverManager<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onDisposable(d);
    }


    @Override
    public void onNext(T t) {
        if (t instanceof BaseBean) {
            BaseBean tempBaseBean = (BaseBean) t;
            if (tempBaseBean.getCode() == 0) {
                //0 表示请求成功
                try {
                    onSuccess(t);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else {
                System.out.println("---->>>> error code = " + tempBaseBean.getCode());
                onFail(new Throwable(tempBaseBean.getMsg()));
                // An empty message still leads to an onToast call, with an empty string, so
                // subclasses get a toast call for every nonzero code and can decide for themselves
                // whether to show it.
                if (StringUtils.isEmpty(tempBaseBean.getMsg())) {
                    onToast("");
                } else {
                    onToast(tempBaseBean.getMsg());
                }
                // The codes 401 and 500 only change the log text here; every nonzero code has
                // already gone through onFail and onToast above.
                switch (tempBaseBean.getCode()) {
                    case 401:
                        System.out.println("--->>> errcode = 401");
                        break;
                    case 500:
                        System.out.println("--->>> errcode = 500");
                        break;
                    default:
                        System.out.println("--->>> errcode = " + tempBaseBean.getCode());
                        break;
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        onFail(e);
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    public abstract void onDisposable(Disposable disDispose);

    public abstract void onSuccess(T baseBean) throws JSONException;

    public abstract void onToast(String toast);

    public abstract void onFail(Throwable e);

    public abstract void onFinish();
}
