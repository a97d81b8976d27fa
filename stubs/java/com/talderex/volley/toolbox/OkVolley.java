// Stands in for the maker's Volley toolkit class OkVolley (com.talderex.volley.toolbox), which is not published.
package com.talderex.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

/**
 * Holds the process-wide request queue. It is built and started on first use, without a cache, on
 * an HttpURLConnection stack that unpacks gzip answers (ApiRequest asks for them).
 */
public class OkVolley {
    private static OkVolley sInstance;

    private final RequestQueue mRequestQueue;

    private OkVolley() {
        mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack() {
            @Override
            protected InputStream createInputStream(Request<?> request, HttpURLConnection connection) {
                InputStream in = super.createInputStream(request, connection);
                if (in != null && "gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    try {
                        return new GZIPInputStream(in);
                    } catch (IOException e) {
                        return in;
                    }
                }
                return in;
            }
        }));
        mRequestQueue.start();
    }

    public static synchronized OkVolley getInstance() {
        if (sInstance == null) {
            sInstance = new OkVolley();
        }
        return sInstance;
    }

    /**
     * The same started queue on every call.
     */
    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
