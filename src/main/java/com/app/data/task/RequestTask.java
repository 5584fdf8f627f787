package com.app.data.task;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.CaltaRex.JioMusicPlayer.R;
import com.CaltaRex.JioMusicPlayer.Utility.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one request (a subject and a message) to the lyrics section's server as an HTTP POST to
 * {lyrics_server_url}/request on its own thread, and hands the server's answer to the listener on
 * the main thread; when the request fails, REQUEST_FAILED_MESSAGE instead. The server's address is
 * the string resource lyrics_server_url, read through the listener, which is a fragment.
 */
public class RequestTask {

    public interface OnResponseListener {
        void onResponse(String response);
    }

    private final OnResponseListener listener;
    private final String subject;
    private final StringBuilder message;

    public RequestTask(OnResponseListener listener, String subject, StringBuilder message) {
        this.listener = listener;
        this.subject = subject;
        this.message = message;
    }

    public void execute() {
        final String url = ((Fragment) listener).getString(R.string.lyrics_server_url) + "/request";
        // Read now: the caller reuses its builder for the next request.
        final String text = message.toString();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String response = send(url, text);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(response);
                    }
                });
            }
        }).start();
    }

    private String send(String url, String text) {
        try {
            byte[] body = ("subject=" + URLEncoder.encode(subject, "UTF-8")
                    + "&message=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return Constant.REQUEST_FAILED_MESSAGE;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                answer.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return answer.toString("UTF-8");
        } catch (IOException e) {
            return Constant.REQUEST_FAILED_MESSAGE;
        }
    }
}
