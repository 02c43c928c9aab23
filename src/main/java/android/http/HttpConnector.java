package android.http;

import android.http.request.Get;
import android.http.response.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HTTP requests on a background thread and reports the result to a callback on that thread.
 */
public class HttpConnector {

    private static final int TIMEOUT = 10 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface Callback {
        void onDone(HttpResponse response);

        void onException(Exception e);
    }

    /**
     * @param tag names the worker thread while the request runs
     */
    public static void postExecute(final Get get, final Callback callback, final String tag) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("HttpConnector-" + tag);
                HttpResponse response;
                try {
                    response = execute(get);
                } catch (Exception e) {
                    callback.onException(e);
                    return;
                }
                callback.onDone(response);
            }
        });
    }

    private static HttpResponse execute(Get get) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) get.getUri().toURL().openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (get.getKey() != null) {
                connection.setRequestProperty("key", get.getKey());
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
            }
            return new HttpResponse(code, ByteBuffer.wrap(out.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }
}
