package net.lanranor.contentmanager;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit.RestAdapter;
import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

public class RestManager {

    /**
     * Setting (a system property) whose address takes the place of the events API's, for example
     * "http://127.0.0.1:8089" for the stand-in in stubs/.
     */
    public static final String API_URL_SETTING = "events.api.url";

    private static final String API_URL = "https://events-api.example";

    /**
     * A client for the given address whose connect and read time-outs are timeout seconds.
     */
    public static RalfRequest createRalfClient(String url, final int timeout) {
        // Read on every call, so a new value applies to the next client.
        String apiUrl = System.getProperty(API_URL_SETTING);
        if (!TextUtils.isEmpty(apiUrl) && url.startsWith(API_URL)) {
            url = apiUrl + url.substring(API_URL.length());
        }
        return new RestAdapter.Builder()
                .setEndpoint(url)
                .setClient(new UrlConnectionClient() {
                    @Override
                    protected HttpURLConnection openConnection(Request request) throws IOException {
                        HttpURLConnection connection = super.openConnection(request);
                        // Seconds to milliseconds: 120 gives 120000. Above about 2.1 million
                        // seconds the int product overflows.
                        connection.setConnectTimeout(timeout * 1000);
                        connection.setReadTimeout(timeout * 1000);
                        return connection;
                    }
                })
                .build()
                .create(RalfRequest.class);
    }
}
