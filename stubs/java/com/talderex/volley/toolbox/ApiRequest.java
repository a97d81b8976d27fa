// Stands in for the maker's Volley toolkit class ApiRequest (com.talderex.volley.toolbox), which is not published.
package com.talderex.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Volley request with extra headers, form fields and file parts. Fields go out url-encoded, or
 * as a multipart body once a file is attached. The parsed result goes to the listener; an HTTP
 * error answer becomes an ApiError with the status and the message of the server's JSON body.
 */
public abstract class ApiRequest<T> extends Request<T> {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Response.Listener<T> mListener;
    private final Map<String, String> mHeaders = new HashMap<String, String>();
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private final List<Part> mParts = new ArrayList<Part>();
    private final String mBoundary = "----ApiRequest" + System.currentTimeMillis();

    private static class Part {
        String name;
        String filename;
        byte[] data;
    }

    public ApiRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    public ApiRequest(int method, String url, Response.ErrorListener errorListener) {
        this(method, url, null, errorListener);
    }

    public ApiRequest<T> header(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    /**
     * Asks for a gzip answer; the queue's stack unpacks it before parsing.
     */
    public ApiRequest<T> acceptGzipEncoding() {
        return header("Accept-Encoding", "gzip");
    }

    /**
     * Adds a form field. A null value is left out.
     */
    public ApiRequest<T> param(String name, String value) {
        if (value != null) {
            mParams.put(name, value);
        }
        return this;
    }

    /**
     * Attaches a file part; the file is read now.
     */
    public ApiRequest<T> file(String name, File file) throws IOException {
        Part part = new Part();
        part.name = name;
        part.filename = file.getName();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        part.data = out.toByteArray();
        mParts.add(part);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    public String getBodyContentType() {
        return mParts.isEmpty() ? super.getBodyContentType() : "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mParts.isEmpty()) {
            return super.getBody();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : mParams.entrySet()) {
            write(out, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                    + "\"\r\n\r\n" + field.getValue() + "\r\n");
        }
        for (Part part : mParts) {
            write(out, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + part.name
                    + "\"; filename=\"" + part.filename + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            out.write(part.data, 0, part.data.length);
            write(out, "\r\n");
        }
        write(out, "--" + mBoundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response == null) {
            // No answer at all (no connection, a time-out): a message for the user, not the exception's.
            return new VolleyError("网络连接失败，请稍后再试", error);
        }
        String message = null;
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            message = new JSONObject(body).optString("message", null);
        } catch (Exception e) {
            // Not a JSON error body: the status alone is reported.
        }
        return new ApiError(response.statusCode, message != null ? message : "请求失败（" + response.statusCode + "）");
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
