package com.sdk.wisetracker.base.model;

import java.util.Map;

/**
 * The logged-in user that ConvertManager maps from JSON with Gson and hands to DOT.setUser.
 * customValue holds nested JSON objects.
 */
public class User {
    private String userId;
    private Map<String, Object> customValue;

    public static class Builder {
        public User build() {
            return new User();
        }
    }
}
