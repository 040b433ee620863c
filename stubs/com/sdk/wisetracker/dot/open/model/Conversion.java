package com.sdk.wisetracker.dot.open.model;

import java.util.Map;

/**
 * Stand-in for the tracking SDK's conversion model (the SDK is not rebuilt here): the fields Gson
 * fills, and a Builder whose build() gives an empty Conversion.
 */
public class Conversion {
    private Map<String, Object> customValue;
    private Map<String, Object> product;

    public static class Builder {
        public Conversion build() {
            return new Conversion();
        }
    }
}
