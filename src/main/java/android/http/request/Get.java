package android.http.request;

import java.net.URI;

/**
 * An HTTP GET request. The key, when set, is sent as the "key" request header.
 */
public class Get {

    private final URI uri;
    private String key;

    public Get(URI uri) {
        this.uri = uri;
    }

    public URI getUri() {
        return uri;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "Get{uri=" + uri + "}";
    }
}
