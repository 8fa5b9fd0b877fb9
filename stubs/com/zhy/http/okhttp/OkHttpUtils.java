// Stands in for okhttputils (com.zhy.http.okhttp): one shared OkHttpClient and a GET builder over it.
package com.zhy.http.okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private String url;

        public GetBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * The call on the shared client; execute() gives the response or throws IOException.
         */
        public Call build() {
            return getInstance().client.newCall(new Request.Builder().url(url).build());
        }
    }
}
