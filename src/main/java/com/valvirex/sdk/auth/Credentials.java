/*
 * Holds a key and a secret that are set once at construction and read back through getters; only
 * the key is marked non-null.
 */
package com.valvirex.sdk.auth;

import android.support.annotation.NonNull;

public class Credentials {
    private String key;
    private String secret;
    private boolean ready = false;

    public Credentials(@NonNull String key, String secret) {
        this.key = key;
        this.secret = secret;
        ready = true;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }
}
