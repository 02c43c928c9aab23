package garletro.link.core.connect.utils;

import java.net.URI;
import java.net.URISyntaxException;

public class HostNetInterface {

    /**
     * The host part of a URI such as a device description location, e.g.
     * "http://192.168.1.5:49152/description.xml" gives "192.168.1.5"; null when it cannot be
     * parsed.
     */
    public static String uri2Ip(String uri) {
        try {
            return new URI(uri).getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
