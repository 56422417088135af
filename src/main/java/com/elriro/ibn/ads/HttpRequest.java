/*
 * Each start call reads the callback's values on the calling thread, then opens the connection on
 * a new thread, sends the headers and any JSON body, reads the answer, and posts it to the main
 * looper, where onSuccess or onFailure runs. Runs share only the callback and the handler, so
 * overlapping starts deliver in whatever order their threads finish.
 */
package com.elriro.ibn.ads;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * An HTTP request run on its own thread. Each start() reads the url, method, body and headers
 * from the callback again; the body is sent only for POST. The result comes back on the main
 * looper: onSuccess with the body for a 2xx answer, else onFailure with the HTTP code, or -1 when
 * no answer came.
 */
public class HttpRequest {
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HttpRequest(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        final String url = callback.url();
        final String method = callback.method();
        // body() is asked for only when the method is exactly "POST"; every other method sends no
        // body.
        final String body = "POST".equals(method) ? callback.body() : null;
        final Map<String, String> headers = callback.headers();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // code stays -1 when the exception comes before getResponseCode, for example with
                // a bad url or a refused connection, and the message is then the exception's text.
                int code = -1;
                String result;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (body != null) {
                        conn.setDoOutput(true);
                        // Set after the caller's headers, so it replaces any Content-Type they
                        // supplied.
                        conn.setRequestProperty("Content-Type", "application/json");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    code = conn.getResponseCode();
                    // code / 100 == 2 covers 200 to 299: 204 gives 2 and reads the input stream,
                    // while 404 gives 4 and reads the error stream, which can be null when there
                    // is no body.
                    InputStream in = code / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
                    result = in == null ? conn.getResponseMessage() : readAll(in);
                    conn.disconnect();
                } catch (Exception e) {
                    result = String.valueOf(e);
                }
                deliver(code, result);
            }
        }).start();
    }

    private void deliver(final int code, final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code / 100 == 2) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(code, result);
                }
            }
        });
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read blocks until at least one byte or the end, so with this buffer the loop stops only
        // at the end, when read returns -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        // Decoded as UTF-8 whatever charset the server declares.
        return bytes.toString("UTF-8");
    }

    public interface Callback {
        String url();

        String method();

        String body();

        Map<String, String> headers();

        void onFailure(int code, String msg);

        void onSuccess(String body);
    }
}
