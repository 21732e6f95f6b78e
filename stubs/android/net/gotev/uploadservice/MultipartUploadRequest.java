// Stand-in for the android-upload-service library (net.gotev.uploadservice 3.x), which no registry serves: a multipart/form-data POST on a background thread.
package net.gotev.uploadservice;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploadRequest {

    private static final String BOUNDARY = "----UploadBoundary7d93b2f4";
    private final String uploadId;
    private final URL url;
    private final List<String[]> parameters = new ArrayList<>();
    private final List<String[]> files = new ArrayList<>();
    private int maxRetries;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) throws MalformedURLException {
        this.uploadId = uploadId;
        this.url = new URL(serverUrl);
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException("No file at " + path);
        }
        files.add(new String[]{parameterName, path});
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        parameters.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    public void startUpload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int attempt = 0; attempt <= maxRetries; attempt++) {
                    try {
                        Log.d("UploadService", uploadId + " finished with HTTP " + send());
                        return;
                    } catch (IOException e) {
                        Log.w("UploadService", uploadId + " attempt " + (attempt + 1) + " failed", e);
                    }
                }
            }
        }).start();
    }

    private int send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            try (OutputStream out = connection.getOutputStream()) {
                for (String[] parameter : parameters) {
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + parameter[0] + "\"\r\n\r\n"
                            + parameter[1] + "\r\n");
                }
                for (String[] file : files) {
                    String fileName = new File(file[1]).getName();
                    String type = URLConnection.guessContentTypeFromName(fileName);
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\""
                            + fileName + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
                    try (InputStream in = new FileInputStream(file[1])) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    write(out, "\r\n");
                }
                write(out, "--" + BOUNDARY + "--\r\n");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            return code;
        } finally {
            connection.disconnect();
        }
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
