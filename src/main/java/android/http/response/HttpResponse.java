package android.http.response;

import java.nio.ByteBuffer;

/**
 * Status code and body of a finished HTTP request.
 */
public class HttpResponse {

    private final int code;
    private final ByteBuffer data;

    public HttpResponse(int code, ByteBuffer data) {
        this.code = code;
        this.data = data;
    }

    /**
     * True for a 2xx status.
     */
    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public ByteBuffer getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HttpResponse{code=" + code + ", length=" + (data != null ? data.limit() : 0) + "}";
    }
}
