package com.valvirex.util;

import java.util.Collection;

public final class Optionals {

    private Optionals() {
    }

    /**
     * True for null or an empty collection.
     */
    public static boolean isEmtpy(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
