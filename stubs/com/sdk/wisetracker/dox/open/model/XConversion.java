package com.sdk.wisetracker.dox.open.model;

/**
 * Stand-in for the tracking SDK's XConversion (the SDK is not rebuilt here): a name and its properties,
 * set through the Builder; build() with nothing set gives an empty XConversion.
 */
public class XConversion {
    private String eventName;
    private XProperties properties;

    public static class Builder {
        private final XConversion data = new XConversion();

        public Builder setEventName(String eventName) {
            data.eventName = eventName;
            return this;
        }

        public Builder setProperties(XProperties properties) {
            data.properties = properties;
            return this;
        }

        public XConversion build() {
            return data;
        }
    }
}
