package com.sdk.wisetracker.dot.open.model;

import java.util.Map;

/**
 * Stand-in for the tracking SDK's page model (the SDK is not rebuilt here): the fields Gson
 * fills, and a Builder whose build() gives an empty Page.
 */
public class Page {
    private Map<String, Object> customValue;
    private Map<String, Object> product;

    public static class Builder {
        public Page build() {
            return new Page();
        }
    }
}
