/*
 * Builds Volley requests that turn a JSON response body into an object of a caller-supplied
 * reflective Type, using the shared Gson from GsonHelper. Every constructor stores the optional
 * type and then runs init, which requests gzip and sets a retry policy. auth can then be chained
 * to add a bearer Authorization header. When a response arrives, parseNetworkResponse decodes the
 * bytes with the charset from the headers, then either deserializes them or, with no type, reports
 * success with a null value.
 */
package com.talderex.hearts9.toolbox;

import android.support.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.talderex.volley.toolbox.ApiRequest;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class BaseRequest<T> extends ApiRequest {
    /**
     * Target type for Gson. It stays null with the second constructor, and then
     * parseNetworkResponse reports success with a null value instead of parsing the body.
     */
    private Type mType;

    public BaseRequest(int method, String url, Type type, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        mType = type;
        init();
    }

    public BaseRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        init();
    }

    public BaseRequest(int method, String url, Type type, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mType = type;
        init();
    }

    protected void init() {
        acceptGzipEncoding();
        // Volley policy with a 30000 ms timeout per attempt, 2 retries and a backoff multiplier of
        // 1.0, so the timeout never grows and a request gets at most three 30-second attempts.
        setRetryPolicy(new DefaultRetryPolicy(30000, 2, 1.0F));
    }

    public BaseRequest<T> auth(@NonNull String accessToken) {
        header("Authorization", String.format("Bearer %1$s", accessToken));
        return this;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            byte[] data = response.data;
            String json = new String(data,
                    HttpHeaderParser.parseCharset(response.headers));
            if (VolleyLog.DEBUG) {
                VolleyLog.d("response:%s", json);
            }
            if (null != mType)
                result = Response.success(
                        GsonHelper.getInstance().<T>fromJson(new JsonReader(new StringReader(json)), mType),
                        HttpHeaderParser.parseCacheHeaders(response));
            else
                result = Response.success(
                        null,
                        HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Only encoding and JSON syntax failures become a ParseError; any other exception
            // thrown while parsing leaves this method.
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
