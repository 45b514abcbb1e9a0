/*
 * Provides reusable ObservableTransformers that request streams apply through compose(). One
 * transformer fixes the threads a request runs and reports on. The other turns any failure into a
 * ResponseThrowable, whose code comes from the cause's type. Callers that apply both get
 * background work, main-thread delivery and uniform error codes.
 */
package com.fennotix.vpn.tv.utils;

import com.fennotix.vpn.tv.http.exceptions.ResponseThrowable;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Transformers for request streams, used with compose().
 */
public class RxUtils {
    
    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn makes the subscription, and so the request itself, start on the io
                // pool. observeOn moves every later onNext and onError to the main thread, so
                // subscribers can touch views. Operators composed after this run on the main
                // thread too.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
    
    /**
     * Any failure reaches the subscriber as a ResponseThrowable whose code says what went wrong
     * (1001 JSON parse error, 1006 time-out, ...); values pass unchanged.
     */
    public static <T> ObservableTransformer<T, T> exceptionTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Only the error path is changed. Each emitted value passes through, and a
                // completed stream completes as before.
                return upstream.onErrorResumeNext(new Function<Throwable, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(Throwable throwable) {
                        return Observable.error(handleException(throwable));
                    }
                });
            }
        };
    }
    
    /**
     * Maps a failure to a code by checking its type. The first matching branch wins, and anything
     * unmatched becomes UNKNOWN.
     */
    private static ResponseThrowable handleException(Throwable e) {
        if (e instanceof ResponseThrowable) {
            // Returned as is, so a stream that already carries a ResponseThrowable, or that has
            // the transformer applied twice, is not wrapped a second time.
            return (ResponseThrowable) e;
        } else if (e instanceof HttpException) {
            // Retrofit's HttpException carries the status of a non-2xx reply; a 404, for example,
            // becomes code 1003 with the message "HTTP 404".
            return new ResponseThrowable(e, ResponseThrowable.HTTP_ERROR, "HTTP " + ((HttpException) e).code());
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof MalformedJsonException) {
            // This branch covers both Gson's and org.json's parse errors as well as
            // java.text.ParseException, so malformed or mistyped bodies all become PARSE_ERROR.
            return new ResponseThrowable(e, ResponseThrowable.PARSE_ERROR, "parse error");
        } else if (e instanceof SocketTimeoutException) {
            return new ResponseThrowable(e, ResponseThrowable.TIMEOUT_ERROR, "time-out");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            // A refused connection and an unresolvable host are both reported as NETWORK_ERROR.
            return new ResponseThrowable(e, ResponseThrowable.NETWORK_ERROR, "connection failed");
        } else if (e instanceof SSLException) {
            // SSLException covers failed handshakes and rejected certificates.
            return new ResponseThrowable(e, ResponseThrowable.SSL_ERROR, "certificate error");
        } else {
            return new ResponseThrowable(e, ResponseThrowable.UNKNOWN, "unknown error");
        }
    }
    
}
