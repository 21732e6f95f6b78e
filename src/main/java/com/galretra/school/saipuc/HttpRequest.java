/*
 * A small builder. The constructor fixes the URL, prepare and withData set the method and the body
 * map and return this for chaining, and sendAndReadString performs the blocking exchange. Method
 * has only POST, and a body is always written, empty if no data was set.
 */
package com.galretra.school.saipuc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends one request to a URL (its spaces escaped as %20), with the data as a form-encoded (UTF-8)
 * body, and returns the response body as text. Used from background threads only.
 */
public class HttpRequest {

    public enum Method { POST }

    private final String url;
    private Method method = Method.POST;
    private Map<String, ?> data;

    public HttpRequest(String url) {
        this.url = url;
    }

    public HttpRequest prepare(Method method) {
        this.method = method;
        return this;
    }

    public HttpRequest withData(Map<String, ?> data) {
        this.data = data;
        return this;
    }

    /**
     * Throws IOException on a network failure or an HTTP error status.
     */
    public String sendAndReadString() throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs are joined with '&' in the map's iteration order and encoded with URLEncoder,
        // which writes a space as '+'. For example, a=x y and b=1 give "a=x+y&b=1". A null value
        // becomes the text "null" through String.valueOf.
        if (data != null) {
            for (Map.Entry<String, ?> entry : data.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        // Only spaces are escaped here, so any other character in the URL has to be valid already.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        try {
            connection.setRequestMethod(method.name());
            // Output must be enabled before getOutputStream is called, or the body cannot be
            // written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                // The whole body is collected as bytes first and decoded once, so a multi-byte
                // UTF-8 character split across two reads stays intact.
                return bytes.toString("UTF-8");
            }
        } finally {
            // The connection is released on success and on any exception.
            connection.disconnect();
        }
    }
}
