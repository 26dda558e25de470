// Stand-in for OkGo's com.lzy.okgo.request.base.Request: collects params, sends through OkHttp 3,
// delivers to the callback on the main thread (HTTP 404 and 5xx go to onError).
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) this.params.put(e.getKey(), e.getValue());
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, long value) {
        params.put(key, value);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder build();

    public void execute(final AbsCallback<T> callback) {
        callback.onStart(this);
        okhttp3.Request.Builder builder = build();
        // Only OkGo's common headers are added here; OkGo's own Request also adds its common
        // params and the Accept-Language and User-Agent headers.
        for (Map.Entry<String, String> h : OkGo.getInstance().getCommonHeaders().headersMap.entrySet())
            builder.header(h.getKey(), h.getValue());
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<T>(null, -1, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                int code = raw.code();
                try {
                    if (code == 404 || code >= 500) {
                        raw.close();
                        deliver(callback, new Response<T>(null, code, new IOException("HTTP " + code)), false);
                    } else {
                        deliver(callback, new Response<>(callback.convertResponse(raw), code, null), true);
                    }
                } catch (Throwable t) {
                    deliver(callback, new Response<T>(null, code, t), false);
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response, final boolean ok) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (ok) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
