/*
 * Sends every request as a JSON POST. Public helpers build the body and add device fields, plus
 * either the access token or a DES-encrypted data field. post then serialises the body, rewrites
 * the URL with resolveUrl and queues the send on one worker thread. deliver hands the outcome to
 * the main thread, and each request reads the static timeouts when it starts.
 */
package com.zalvabex.fastlaunch.app.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import com.zalvabex.fastlaunch.app.skip.DesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求入口：JSON POST 在后台线程发送，结果在主线程回调 ApiCallback。
 * System property "fastlaunch.api" (e.g. http://127.0.0.1:18080) replaces scheme, host and port
 * of every URL; without it the URLs stand as written.
 */
public class ApiClient {

    public static final String API_PROPERTY = "fastlaunch.api";

    private static final int TIMEOUT_MS = 15000;

    private static int connectTimeout = TIMEOUT_MS;
    private static int readTimeout = TIMEOUT_MS;

    /**
     * A single daemon thread: requests never overlap and run in the order they were queued, and a
     * pending request does not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ApiClient");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * 初始化网络参数（超时）
     */
    public static void initHttpClient() {
        connectTimeout = TIMEOUT_MS;
        readTimeout = TIMEOUT_MS;
    }

    /**
     * 带令牌与设备信息的请求
     */
    public static void postAuthorized(String url, String jsonBody, ApiCallback cb) {
        // An empty or null body starts as an empty object. Any other text must parse as a JSON
        // object, or parseObject throws here on the caller's thread.
        JSONObject body = TextUtils.isEmpty(jsonBody) ? new JSONObject() : JSON.parseObject(jsonBody);
        String token = TokenStore.getToken().getAccessToken();
        // The token travels twice: in the body as accessToken and in the Authorization header that
        // post adds.
        body.put("accessToken", token);
        post(url, putDeviceFields(body), token, cb);
    }

    /**
     * 请求体 DES 加密后放入 data 字段发送
     */
    public static void postEncrypted(String url, String jsonBody, ApiCallback cb) {
        postWithKey(url, jsonBody, DesUtils.getDesKey(), cb);
    }

    /**
     * 埋点上报
     */
    public static void sendEventLog(String code, String name) {
        JSONObject body = new JSONObject();
        body.put("code", code);
        body.put("name", name);
        // With no callback, deliver returns at once and the result is dropped; with a null token,
        // no Authorization header is sent.
        post("https://api.app.example/event/log", putDeviceFields(body), null, null);
    }

    /**
     * 广告归因上报，事件以 key 加密
     */
    public static void reportAdvertInstall(String eventCode, String eventName, String key, ApiCallback cb) {
        JSONObject event = new JSONObject();
        event.put("eventCode", eventCode);
        event.put("eventName", eventName);
        postWithKey("https://api.app.example/advert/install", event.toJSONString(), key, cb);
    }

    private static void postWithKey(String url, String jsonBody, String key, ApiCallback cb) {
        JSONObject body = new JSONObject();
        try {
            // The body then holds only the ciphertext under data, plus the device fields in clear.
            // An encryption failure is rethrown unchecked before anything is queued.
            body.put("data", DesUtils.desEncrypt(jsonBody, key));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        post(url, putDeviceFields(body), TokenStore.getToken().getAccessToken(), cb);
    }

    /**
     * 设备字段（DeviceInfo）
     */
    private static JSONObject putDeviceFields(JSONObject body) {
        body.put("udid", DeviceInfo.getUdid());
        body.put("androidId", DeviceInfo.getAndroidId());
        body.put("appVersion", DeviceInfo.getAppVersion());
        body.put("bundleId", DeviceInfo.getBundleId());
        body.put("channel", DeviceInfo.getProductChannel());
        body.put("model", DeviceInfo.getDeviceModel());
        body.put("osVersion", DeviceInfo.getSdkIncremental());
        return body;
    }

    /**
     * Replaces scheme, host and port with the "fastlaunch.api" property when it is set.
     */
    static String resolveUrl(String url) {
        String base = System.getProperty(API_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return base + (pathStart < 0 ? "" : url.substring(pathStart));
    }

    private static void post(String url, JSONObject body, String token, ApiCallback cb) {
        String target = resolveUrl(url);
        // The body is serialised now, on the caller's thread, so later changes to the JSONObject
        // do not reach the request.
        byte[] payload = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        EXECUTOR.execute(() -> {
            int status = -1;
            String answer = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                if (token != null) {
                    connection.setRequestProperty("Authorization", token);
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(payload);
                }
                status = connection.getResponseCode();
                // Below 400 the answer comes from the normal stream, otherwise from the error
                // stream, which may be null and then leaves answer null.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                answer = in == null ? null : readAll(in);
                connection.disconnect();
            } catch (IOException e) {
                // -1 marks a failed connection or transfer; deliver then calls onError with a null
                // response.
                status = -1;
            }
            deliver(cb, status, answer);
        });
    }

    private static void deliver(ApiCallback cb, int status, String answer) {
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only 200 counts as success. Any other status, including other 2xx codes, goes to
            // onError with the response text.
            if (status == HttpURLConnection.HTTP_OK) {
                cb.onSuccess(new Response<>(answer));
            } else {
                cb.onError(status == -1 ? null : new Response<>(answer));
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decoding only after all bytes are read keeps a UTF-8 character intact when it is split
        // across two 4096-byte reads.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
