/*
 * request and preload both run send on one shared cached thread pool; preload also stores its
 * Future under the url, so the next request for that url waits on it instead of sending again.
 * send builds the URL, headers and cookie line, reads the whole body, and returns an Answer
 * holding either the status and body or the exception, which deliver passes to the Callback.
 */
package com.oplus.instant.router.util;

import android.content.Context;
import android.net.Uri;

import com.oplus.instant.router.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Sends instant requests over HTTP off the calling thread. Headers go out as headers, cookies in
 * one Cookie header, extras and tags as query parameters. A preload keeps its answer for the next
 * request to the same url.
 */
public class InstantNetwork {
    private static final String TAG = "InstantNetwork";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Keyed by the url string alone, so headers and parameters play no part; a second preload of
     * the same url replaces the first Future.
     */
    private static final Map<String, Future<Answer>> PRELOADED = new ConcurrentHashMap<>();

    public static void request(Context context, String url, Map<String, String> headers, Map<String, String> extras,
                               Map<String, String> cookies, Map<String, String> tags, Callback callback) {
        // Removing it here lets one preload serve at most one request; a later request to that url
        // sends again.
        Future<Answer> preloaded = PRELOADED.remove(url);
        EXECUTOR.execute(() -> {
            Answer answer;
            try {
                // get blocks this pool thread until the preload is done; the preload already
                // delivered its Answer to its own callback, so the same Answer then reaches both
                // callbacks.
                answer = preloaded != null ? preloaded.get() : send(url, headers, extras, cookies, tags);
            } catch (Exception e) {
                // Only get can throw here, e.g. an ExecutionException when the preload's callback
                // threw; send returns its own failures as Answers.
                answer = new Answer(e);
            }
            answer.deliver(callback);
        });
    }

    public static void preload(Context context, String url, Map<String, String> headers, Map<String, String> extras,
                               Map<String, String> cookies, Map<String, String> tags, Callback callback) {
        PRELOADED.put(url, EXECUTOR.submit(() -> {
            Answer answer = send(url, headers, extras, cookies, tags);
            answer.deliver(callback);
            return answer;
        }));
    }

    private static Answer send(String url, Map<String, String> headers, Map<String, String> extras,
                               Map<String, String> cookies, Map<String, String> tags) {
        HttpURLConnection connection = null;
        try {
            // Extras go before tags, after any query already in url; appendQueryParameter encodes
            // keys and values, and a key present in both maps is sent twice.
            Uri.Builder uri = Uri.parse(url).buildUpon();
            appendParams(uri, extras);
            appendParams(uri, tags);
            connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Cookies {a=1, b=2} become "a=1; b=2" in map iteration order, with nothing encoded.
            if (cookies != null && !cookies.isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (Map.Entry<String, String> entry : cookies.entrySet()) {
                    if (cookie.length() > 0) {
                        cookie.append("; ");
                    }
                    cookie.append(entry.getKey()).append('=').append(entry.getValue());
                }
                connection.setRequestProperty("Cookie", cookie.toString());
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null, giving
            // an empty body rather than an exception.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new Answer(code, body.toString("UTF-8"));
        } catch (IOException | RuntimeException e) {
            InstantLog.error(TAG, e);
            return new Answer(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void appendParams(Uri.Builder uri, Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
    }

    private static final class Answer {
        final int code;
        final String body;
        final Exception error;

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
            this.error = null;
        }

        Answer(Exception error) {
            this.code = -1;
            this.body = null;
            this.error = error;
        }

        /**
         * A null callback drops the Answer; every HTTP status, 404 included, goes to onResponse,
         * and only exceptions go to onFailure.
         */
        void deliver(Callback callback) {
            if (callback == null) {
                return;
            }
            if (error != null) {
                callback.onFailure(error);
            } else {
                callback.onResponse(code, body);
            }
        }
    }
}
