/*
 * Overrides send to turn the params into a form body of key=value pairs joined by &. It switches
 * the request to POST with the form content type and writes the body as UTF-8. Nothing is encoded
 * here.
 */
package com.mobile.androidapprecharge;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/** The same as WebService, as a form POST of the params; the callers encode the values that need it. */
public class WebServicePost extends WebService {
    private final HashMap<String, String> params;

    public WebServicePost(Context context, String url, HashMap<String, String> params, OnTaskDoneListener listener) {
        super(context, url, listener);
        this.params = params;
    }

    @Override
    void send(HttpURLConnection connection) throws IOException {
        StringBuilder form = new StringBuilder();
        // HashMap order is not specified, so the fields may arrive in any order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as an empty field. Example: {Password: "p%26q"} becomes
            // "Password=p%26q".
            form.append(param.getKey()).append('=').append(param.getValue() == null ? "" : param.getValue());
        }
        // The method and headers must be set before getOutputStream opens the connection.
        connection.setRequestMethod("POST");
        // Without this, getOutputStream would not allow a request body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = connection.getOutputStream();
        out.write(form.toString().getBytes("UTF-8"));
        out.close();
    }
}
