// Stand-in for OkGo's com.lzy.okgo.request.base.BodyRequest: form, multipart or raw request body.
package com.lzy.okgo.request.base;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private RequestBody requestBody;

    public BodyRequest(String url) {
        super(url);
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R upRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return (R) this;
    }

    protected RequestBody body() {
        if (requestBody != null) return requestBody;
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) form.add(e.getKey(), e.getValue());
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.urlParamsMap.entrySet()) multipart.addFormDataPart(e.getKey(), e.getValue());
        // Each file part is sent as application/octet-stream in this stub, while OkGo guesses the
        // part's content type from the file name.
        for (Map.Entry<String, File> e : params.fileParamsMap.entrySet())
            multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
        return multipart.build();
    }
}
