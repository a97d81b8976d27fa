// Stands in for the maker's Volley toolkit class ApiError (com.talderex.volley.toolbox), which is not published.
package com.talderex.volley.toolbox;

import com.android.volley.VolleyError;

/**
 * An HTTP error answer of the server: its status code, and the server's message as the error
 * message, so that getMessage() gives the text to show.
 */
public class ApiError extends VolleyError {
    public int status;

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }
}
