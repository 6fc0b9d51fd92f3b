/*
 * Each call becomes a task on one shared background thread. The task POSTs raw JSON or a multipart
 * form to base/path, then posts the reply text, or a built failure reply, to the main looper.
 * Pending tasks are tracked per path, and a reply reaches the listeners only while its task is
 * still tracked, so cancelRequest silences them.
 */
package com.telnotix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ecmoban.android.shopkeeper.yuandingr.R;
import com.telnotix.component.request.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Posts a request's JSON to the shop's server, at the address kept as "shopapi" in the "userInfo"
 * preferences (or the one given with setApi), off the main thread, and hands the reply to the
 * listeners on the main thread, in the order sent, with the very path String it was sent with.
 */
public class RequestClient {

    /** One request at a time, so replies come back in the order they were asked for. */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final List<ResponseCallback> listeners = new ArrayList<ResponseCallback>();
    /**
     * Holds the futures of pending requests, keyed by path. The sending thread and the main thread
     * both use this map, so every access synchronizes on it.
     */
    private final Map<String, List<Future<?>>> requests = new HashMap<String, List<Future<?>>>();
    private String api;

    public RequestClient(Context context) {
        this.context = context;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void addResponseListener(ResponseCallback listener) {
        // Adding the same listener twice is ignored, so each listener gets a reply only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void sendRequest(String path, String json) {
        sendFileRequest(path, json, null, null);
    }

    /**
     * Sends the JSON with the files as one multipart form: the JSON as the part "json", each file
     * as a part named fileKey.
     */
    public void sendFileRequest(final String path, final String json, final String fileKey, final ArrayList<String> files) {
        // The address is resolved when the request is sent, not when it runs. A non-empty setApi
        // value wins over the stored shopapi.
        final String base = TextUtils.isEmpty(api)
                ? SettingsUtil.getString(context, "userInfo", "shopapi") : api;
        // A one-element array lets the task refer to its own Future, which exists only after
        // submit returns.
        final Future<?>[] self = new Future<?>[1];
        Runnable task = new Runnable() {
            @Override
            public void run() {
                final String body = post(base, path, json, fileKey, files);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (requests) {
                            List<Future<?>> pending = requests.get(path);
                            // A reply whose Future is no longer tracked is dropped, because
                            // cancelRequest removed its path. This holds even when the POST had
                            // already completed.
                            if (pending == null || !pending.remove(self[0])) return;
                        }
                        // Iterating over a copy lets a listener add listeners during dispatch
                        // without a ConcurrentModificationException.
                        for (ResponseCallback listener : new ArrayList<ResponseCallback>(listeners)) {
                            listener.onResponse(path, body);
                        }
                    }
                });
            }
        };
        synchronized (requests) {
            if (!requests.containsKey(path)) requests.put(path, new ArrayList<Future<?>>());
            // Submitting and recording under the same lock means self[0] is set and listed before
            // the reply handler, which takes that lock, can look for it.
            self[0] = executor.submit(task);
            requests.get(path).add(self[0]);
        }
    }

    public void cancelRequest(String path) {
        synchronized (requests) {
            List<Future<?>> pending = requests.remove(path);
            if (pending == null) return;
            for (Future<?> request : pending) {
                // cancel(true) interrupts a running POST where it can. The tracking check in the
                // reply handler is what keeps a late reply away from the listeners.
                request.cancel(true);
            }
        }
    }

    private String post(String base, String path, String json, String fileKey, ArrayList<String> files) {
        HttpURLConnection connection = null;
        try {
            // Exactly one slash joins base and path: "…/api" and "…/api/" both give
            // "…/api/order/list" for the path "order/list".
            String address = base.endsWith("/") ? base + path : base + "/" + path;
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // A plain JSON body is sent unless both fileKey and files are given. An empty files
            // list still makes a multipart form holding only the json part.
            if (fileKey == null || files == null) {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(json.getBytes("UTF-8"));
                out.close();
            } else {
                String boundary = UUID.randomUUID().toString();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = connection.getOutputStream();
                writePart(out, boundary, "json", null, json.getBytes("UTF-8"));
                for (String file : files) {
                    writePart(out, boundary, fileKey, new File(file).getName(), read(new FileInputStream(file)));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                out.close();
            }
            // For an HTTP error status getInputStream throws, so the caller gets the failure reply
            // and not the server's error body.
            return new String(read(connection.getInputStream()), "UTF-8");
        } catch (Exception e) {
            AppLog2.error("===" + path + "===", e);
            // Every exception, including a missing file or a bad address, turns into the same
            // failure reply, so the listeners are still called with a body.
            return failure();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Writes one part: the boundary line, Content-Disposition with the name and an optional
     * filename, a blank line, the bytes, then CRLF. No Content-Type is written for a part.
     */
    private static void writePart(OutputStream out, String boundary, String name, String fileName, byte[] data) throws IOException {
        StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) head.append("; filename=\"").append(fileName).append('"');
        head.append("\r\n\r\n");
        out.write(head.toString().getBytes("UTF-8"));
        out.write(data);
        out.write("\r\n".getBytes("UTF-8"));
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** The reply a call gets when the server can't be reached. */
    private String failure() {
        try {
            JSONObject status = new JSONObject();
            status.put("succeed", 0);
            status.put("error_desc", context.getString(R.string.check_the_network));
            return new JSONObject().put("status", status).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
