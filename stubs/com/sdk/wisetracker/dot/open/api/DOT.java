package com.sdk.wisetracker.dot.open.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.sdk.wisetracker.base.model.User;
import com.sdk.wisetracker.dot.open.model.Click;
import com.sdk.wisetracker.dot.open.model.Conversion;
import com.sdk.wisetracker.dot.open.model.Page;
import com.sdk.wisetracker.dot.open.model.Purchase;

/**
 * Stand-in for the tracking SDK's DOT API, which sends to the SDK's server and is not rebuilt
 * here. Each call writes one log line under the tag DOT: its name and what it received.
 */
public class DOT {
    private static final String TAG = "DOT";

    private static void log(String name, Object received) {
        Log.d(TAG, name + " " + received);
    }

    public static void initialization(Context context) {
        log("initialization", context);
    }

    public static void setPushReceiver(Context context, Intent intent) {
        log("setPushReceiver", "MH_push_payload_NOTI_ID=" + intent.getStringExtra("MH_push_payload_NOTI_ID")
                + " push_sk=" + intent.getStringExtra("push_sk"));
    }

    public static void setPushClick(Context context, Intent intent) {
        log("setPushClick", "push_sk=" + intent.getStringExtra("push_sk")
                + " MH_push_payload_NOTI_ID=" + intent.getStringExtra("MH_push_payload_NOTI_ID")
                + " MH_push_payload_TITLE=" + intent.getStringExtra("MH_push_payload_TITLE")
                + " MH_push_payload_BODY=" + intent.getStringExtra("MH_push_payload_BODY")
                + " period=" + intent.getLongExtra("period", -1L));
    }

    public static void setPushToken(String token) {
        log("setPushToken", token);
    }

    public static void setDeepLink(Context context, String link) {
        log("setDeepLink", link);
    }

    public static void setDeepLink(Context context, Intent intent) {
        log("setDeepLink", "intent data=" + intent.getData());
    }

    public static void setInstallReferrer(Context context, String referrer, long periodTime) {
        log("setInstallReferrer", referrer + " " + periodTime);
    }

    public static void setFacebookReferrer(Context context, Bundle bundle) {
        log("setFacebookReferrer", "entries=" + bundle.size() + " target_url=" + bundle.getString("target_url"));
    }

    public static void setUser(User user) {
        log("setUser", new Gson().toJson(user));
    }

    public static void setUserLogout() {
        log("setUserLogout", "");
    }

    public static void onStartPage(Context context) {
        log("onStartPage", context);
    }

    public static void onStopPage(Context context) {
        log("onStopPage", context);
    }

    public static void setPage(Page page) {
        log("setPage", new Gson().toJson(page));
    }

    public static void setConversion(Conversion conversion) {
        log("setConversion", new Gson().toJson(conversion));
    }

    public static void setClick(Click click) {
        log("setClick", new Gson().toJson(click));
    }

    public static void setPurchase(Purchase purchase) {
        log("setPurchase", new Gson().toJson(purchase));
    }
}
