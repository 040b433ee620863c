package com.sdk.wisetracker.dox.open.api;

import android.util.Log;

import com.google.gson.Gson;
import com.sdk.wisetracker.dox.open.model.XConversion;
import com.sdk.wisetracker.dox.open.model.XEvent;
import com.sdk.wisetracker.dox.open.model.XIdentify;
import com.sdk.wisetracker.dox.open.model.XPurchase;

/**
 * Stand-in for the tracking SDK's DOX API, which sends to the SDK's server and is not rebuilt
 * here. Each call writes one log line under the tag DOX: its name and the model it received as
 * Gson JSON.
 */
public class DOX {
    private static final String TAG = "DOX";

    private static void log(String name, Object model) {
        Log.d(TAG, name + " " + new Gson().toJson(model));
    }

    public static void groupIdentify(String groupName, String groupId, XIdentify identify) {
        log("groupIdentify " + groupName + " " + groupId, identify);
    }

    public static void userIdentify(XIdentify identify) {
        log("userIdentify", identify);
    }

    public static void logEvent(XEvent event) {
        log("logEvent", event);
    }

    public static void logConversion(XConversion conversion) {
        log("logConversion", conversion);
    }

    public static void logPurchase(XPurchase purchase) {
        log("logPurchase", purchase);
    }
}
