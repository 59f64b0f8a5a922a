/*
 * fdzk returns its argument unchanged, null included; the class cannot be instantiated.
 */
package com.ralnevio.documentreader.api.internal.helpers;

public final class Adb {

    private Adb() {
    }

    public static Long fdzk(Long value) {
        return value;
    }
}
