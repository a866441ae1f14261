/*
 * Fetches a URL with a GET request and returns the whole body decoded as UTF-8, reading it into
 * memory in 4096-byte chunks. Any failure is logged and yields null, including a bad address or an
 * error status that makes getInputStream throw.
 */
package com.dalladex.boysphotoeditor;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Reads the body of a GET request, or null when it cannot be read.
public class HttpHandler {
    private static final String TAG = HttpHandler.class.getSimpleName();

    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    out.write(chunk, 0, n);
                }
            }
            // Decoding only after all bytes are read keeps multi-byte characters intact when they
            // are split across chunks.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return null;
    }
}
