/*
 * Sends the held NetRequest as a POST on a thread of its own and reports back through NetCallback
 * on that same thread. Each enqueue starts a new thread, so calling it twice sends the request
 * twice. setRequest must be called before enqueue, because send reads the request on the worker
 * thread.
 */
package com.elravo.sdk.common.net.request;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NetRequestBuilder {
    private NetRequest request;

    public NetRequestBuilder setRequest(NetRequest request) {
        this.request = request;
        return this;
    }

    /**
     * Sends the request on a new thread and answers the callback there.
     */
    public void enqueue(final NetCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(callback);
            }
        }, "NetRequest").start();
    }

    private void send(NetCallback callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Content-Type is set before the extra headers, so a header map with its own
            // Content-Type replaces this one.
            connection.setRequestProperty("Content-Type", "application/json");
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(request.getBody());
            out.close();
            // A status of 400 or more hands over the error stream, which can be null when the
            // server sent no body; a lower status hands over the input stream.
            int statusCode = connection.getResponseCode();
            callback.onResponse(new NetResponse(statusCode, statusCode < 400 ? connection.getInputStream() : connection.getErrorStream()));
        } catch (IOException e) {
            callback.onRequestFailed(request, new NetError(NetError.ERROR_IO));
        } finally {
            // disconnect runs only after onResponse returns, so the callback must read the body
            // before it returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
