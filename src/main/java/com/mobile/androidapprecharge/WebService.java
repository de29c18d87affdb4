/*
 * execute starts a background thread that runs call. call opens the connection and lets send write
 * the request, which is nothing for a plain GET and a form for WebServicePost. It then requires
 * status 200 and reads the whole body as UTF-8. The body, or an IOException as onError, is posted
 * to the listener through a main-looper handler.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Calls a url in the background (HTTP GET) and hands the body, or the failure, to the listener on the main thread. */
public class WebService {
    private final String url;
    private final OnTaskDoneListener listener;

    public WebService(Context context, String url, OnTaskDoneListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void execute() {
        // Because the handler is bound to the main looper, callbacks run on the UI thread
        // whichever thread calls execute.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String responseData = call();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTaskDone(responseData);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError();
                        }
                    });
                }
            }
        }).start();
    }

    private String call() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The request has to be written before getResponseCode, because reading the status
            // sends the request and after that no output can be written.
            send(connection);
            // Any status other than 200, such as 201 or 404, becomes an IOException and so an
            // onError; a 500 gives the message "HTTP 500 from" followed by the url.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The body is copied in chunks of up to 8192 bytes until read returns -1 at the end of
            // the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8, whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            // The connection is released on both the success path and the failure path.
            connection.disconnect();
        }
    }

    /** Writes the request; a plain GET sends nothing. */
    void send(HttpURLConnection connection) throws IOException {
    }
}
