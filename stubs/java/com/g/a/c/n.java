// Stand-in for an outside file-upload SDK (obfuscated name as the callers use it): instead of a cloud
// store it posts the file to the app's API server (POST <api>/uploads?token=..., the file as the body)
// and reports the stored file's URL, or an error, on the main thread.
package com.g.a.c;

import android.os.Handler;
import android.os.Looper;

import com.dalderel.android.Const;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class n {

    /** url is the stored file's address, or null with error saying why. */
    public interface Callback {
        void complete(String url, String error);
    }

    /** key and options are not used: the server names the file. */
    public void a(final File file, String key, final String token, final Callback callback, Object options) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                String url = null;
                String error;
                try {
                    JSONObject reply = upload(file, token);
                    url = "ok".equals(reply.optString("status")) ? reply.getString("url") : null;
                    error = reply.optString("status_msg");
                } catch (Exception e) {
                    error = e.getMessage();
                }
                final String u = url;
                final String err = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.complete(u, err);
                    }
                });
            }
        }.start();
    }

    private static JSONObject upload(File file, String token) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(Const.getApiUrl() + "/uploads?token="
                + URLEncoder.encode(token == null ? "" : token, "utf-8")).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = conn.getOutputStream();
            copy(new FileInputStream(file), out);
            out.close();
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body);
            return new JSONObject(body.toString("utf-8"));
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int count;
        try {
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
    }
}
