/*
 * Turns each API response into one of two callbacks: code 1 passes the payload to onResult, 401 is
 * dropped without any callback, and any other code passes the server's message to errorMsg. A
 * transport or parsing failure also ends in errorMsg, but with a fixed localized string instead of
 * the exception text.
 */
package com.fennotix.vpn.tv.http;

import com.fennotix.vpn.tv.R;
import com.fennotix.vpn.tv.utils.KLog;
import com.fennotix.vpn.tv.utils.Utils;

import io.reactivex.observers.DisposableObserver;

public abstract class ApiDisposableObserver<T> extends DisposableObserver<BaseResponse<T>> {
    
    @Override
    public void onComplete() {
    }
    
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        KLog.e(e.getMessage());
        errorMsg(Utils.getContext().getString(R.string.toast_no_connect_service));
    }
    
    @Override
    public void onNext(BaseResponse<T> response) {
        switch (response.getCode()) {
            case CodeRule.CODE_1:
                //分发成功后返回给调用者的数据
                onResult(response.getData());
                break;
            case CodeRule.CODE_401:
                // 401 不回调错误信息
                break;
            default:
                errorMsg(response.getMsg());
                break;
        }
    }
    
    //成功回调
    public abstract void onResult(T response);
    
    //失败或错误方法
    public abstract void errorMsg(String msg);
    
    /**
     * Only CODE_1 and CODE_401 are read by onNext, so 0 and 403 reach errorMsg through the default
     * branch.
     */
    public static final class CodeRule {
        static final int CODE_0 = 0;
        static final int CODE_1 = 1;
        static final int CODE_401 = 401;
        static final int CODE_403 = 403;
    }
    
}
