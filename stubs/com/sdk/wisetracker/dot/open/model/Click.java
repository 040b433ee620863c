package com.sdk.wisetracker.dot.open.model;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the tracking SDK's click model (the SDK is not rebuilt here): the fields Gson
 * fills, and a Builder whose build() gives an empty Click.
 */
public class Click {
    private Map<String, Object> customValue;
    private List<Map<String, Object>> product;

    public static class Builder {
        public Click build() {
            return new Click();
        }
    }
}
