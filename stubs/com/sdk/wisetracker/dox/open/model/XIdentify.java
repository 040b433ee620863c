package com.sdk.wisetracker.dox.open.model;

import java.util.Map;

/**
 * Stand-in for the tracking SDK's identify model (the SDK is not rebuilt here): the properties
 * Gson fills, and a Builder whose build() gives an empty XIdentify.
 */
public class XIdentify {
    private Map<String, Object> properties;

    public static class Builder {
        public XIdentify build() {
            return new XIdentify();
        }
    }
}
