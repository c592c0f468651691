/*
 * Opens an HttpURLConnection with 10-second connect and read timeouts and the stored headers, and
 * writes a UTF-8 JSON body only for POST. A status of 400 or more is read from the error stream,
 * any exception becomes status -1 with the exception text as the body, and the connection is
 * disconnected in finally on every path.
 */
package com.moengage.core.rest;

import android.net.Uri;

import com.moengage.core.Logger;
import com.moengage.core.internal.crypto.AesHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's RestRequest: one HTTP request to the SDK's API host, sent with
 * java.net.HttpURLConnection. With an encryption key set, the JSON body goes out as
 * {"data": AES(body)} and an answer of that form is decrypted with the same key.
 */
public class RestRequest {

    /** The request method (also named RequestType and Method by some callers). */
    public enum RequestMethod {
        GET, POST
    }

    private static final int TIMEOUT_MS = 10000;

    private final Uri uri;
    private final RequestMethod method;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private JSONObject body;
    private String encryptionKey;

    public RestRequest(Uri uri, RequestMethod method) {
        this.uri = uri;
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    /**
     * Sends the request; an I/O failure gives status code -1 and the error text as body.
     */
    public NetworkResponse execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (method == RequestMethod.POST && body != null) {
                String text = body.toString();
                if (encryptionKey != null) {
                    text = new JSONObject().put("data", AesHandler.encrypt(encryptionKey, text)).toString();
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(text.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String responseBody = in != null ? readFully(in) : null;
            if (encryptionKey != null && responseBody != null && responseBody.startsWith("{")) {
                JSONObject json = new JSONObject(responseBody);
                if (json.has("data")) {
                    responseBody = AesHandler.decrypt(encryptionKey, json.getString("data"));
                }
            }
            Logger.verbose("Core_RestRequest execute() : " + method + " " + uri + " -> " + code);
            return new NetworkResponse(code, responseBody);
        } catch (Exception e) {
            Logger.error("Core_RestRequest execute() : " + uri, e);
            return new NetworkResponse(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readFully(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
