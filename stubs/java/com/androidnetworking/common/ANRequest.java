// Stands in for com.androidnetworking.common.ANRequest and its builders (Fast Android Networking,
// not served): a form or multipart POST sent through OkHttp, its JSON object reply handed to the
// listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each builder collects the URL, headers and body fields, and build() reads them only when it is
 * called, so every add call has to come before build(). getAsJSONObject then enqueues the single
 * POST on the shared OkHttp client. Each outcome (failed connection, unreadable body, non-2xx
 * status, unparsable JSON or success) is posted through one main-looper Handler to exactly one
 * listener method.
 */
public class ANRequest {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, new ANError(0, null, "connectionError", e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try {
                    text = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliver(listener, null, new ANError(0, null, "connectionError", e));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    deliver(listener, null, new ANError(response.code(), text, "responseFromServerError", null));
                    return;
                }
                try {
                    deliver(listener, new JSONObject(text), null);
                } catch (JSONException e) {
                    deliver(listener, null, new ANError(0, text, "parseError", e));
                }
            }
        });
    }

    private static void deliver(final JSONObjectRequestListener listener, final JSONObject response, final ANError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null)
                    listener.onError(error);
                else
                    listener.onResponse(response);
            }
        });
    }

    /** Fields shared by both builders: the address and the headers. */
    public abstract static class Builder<T extends Builder<T>> {
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();

        Builder(String url) {
            this.url = url;
        }

        @SuppressWarnings("unchecked")
        public T addHeaders(String key, String value) {
            headers.put(key, value);
            return (T) this;
        }

        /**
         * The priority is ignored here, unlike Fast Android Networking, whose request keeps it to
         * order its queue.
         */
        @SuppressWarnings("unchecked")
        public T setPriority(Priority priority) {
            return (T) this;
        }

        abstract RequestBody body();

        public ANRequest build() {
            Request.Builder builder = new Request.Builder().url(url).post(body());
            for (Map.Entry<String, String> header : headers.entrySet())
                builder.addHeader(header.getKey(), header.getValue());
            return new ANRequest(builder.build());
        }
    }

    /** A form-urlencoded POST. */
    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();

        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        @Override
        RequestBody body() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> parameter : bodyParameters.entrySet())
                form.add(parameter.getKey(), parameter.getValue() == null ? "" : parameter.getValue());
            return form.build();
        }
    }

    /** A multipart/form-data POST of text parts and files. */
    public static class MultiPartBuilder extends Builder<MultiPartBuilder> {
        private final Map<String, String> parameters = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        public MultiPartBuilder(String url) {
            super(url);
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            parameters.put(key, value);
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            files.put(key, file);
            return this;
        }

        @Override
        RequestBody body() {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> parameter : parameters.entrySet())
                multipart.addFormDataPart(parameter.getKey(), parameter.getValue() == null ? "" : parameter.getValue());
            for (Map.Entry<String, File> file : files.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(mediaType, file.getValue()));
            }
            return multipart.build();
        }
    }
}
