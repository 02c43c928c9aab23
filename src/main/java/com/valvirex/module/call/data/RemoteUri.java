/*
 * Represents a remote address of the form prefix@type. One constructor splits an existing string
 * into its parts, and the other joins the two parts into the uri, so either way all three public
 * fields are filled. The static helpers perform the same split and join on their own.
 */
package com.valvirex.module.call.data;

import java.util.regex.Pattern;

final public class RemoteUri {

    public static final String SEPARATOR = "@";

    private static final Pattern PATTERN = Pattern.compile(SEPARATOR);

    public final String uri;

    public final String prefix;

    public final String remoteType;

    /**
     * The remote string needs an "@" with text after it. "1234@TYPE" gives prefix "1234" and type
     * "TYPE". "1234" or "1234@" split into a single element, so parts[1] throws
     * ArrayIndexOutOfBoundsException. With "a@b@c", the part "c" is not stored in a field,
     * although uri keeps the full text.
     */
    public RemoteUri(String remote) {
        String[] parts = slpit(remote);
        uri = remote;
        prefix = parts[0];
        remoteType = parts[1];
    }

    public RemoteUri(String prefix, String remoteType) {
        this.prefix = prefix;
        this.remoteType = remoteType;
        uri = generateUri(prefix, remoteType);
    }

    public static String[] slpit(String remote) {
        return PATTERN.split(remote);
    }

    public static String generateUri(String prefix, String remoteType) {
        final StringBuilder uri = new StringBuilder();
        uri.append(prefix).append(SEPARATOR).append(remoteType);
        return uri.toString();
    }

    public final String getUri() {
        return uri;
    }

    /**
     * Performs the same join for a numeric prefix. For example, 42 and "X" give "42@X".
     */
    public static String generateUri(long prefix, String remoteType) {
        final StringBuilder uri = new StringBuilder();
        uri.append(prefix).append(SEPARATOR).append(remoteType);
        return uri.toString();
    }
}
