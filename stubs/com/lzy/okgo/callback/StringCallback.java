// Stand-in for OkGo's com.lzy.okgo.callback.StringCallback: the body as a String.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        try (okhttp3.Response r = response) {
            return r.body().string();
        }
    }
}
