package com.sdk.wisetracker.dox.open.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the tracking SDK's event properties (the SDK is not rebuilt here): keeps the map it
 * is given, and Gson writes it as that map.
 */
public class XProperties extends HashMap<String, Object> {
    public XProperties(Map<String, Object> properties) {
        super(properties);
    }
}
