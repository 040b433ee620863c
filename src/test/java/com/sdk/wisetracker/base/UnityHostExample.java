/*
 * Runs every UnityHelper call once, in an order a Unity script might use, then replays a deep link
 * from Android's side, and prints what each call logs instead of checking it. Setting
 * ShadowLog.stream to System.out makes Robolectric echo every Log line from UnityHelper, DOT and
 * DOX to standard output. The deep-link part builds DeepLinkActivity with a VIEW intent, takes the
 * intent that activity started from the application's shadow, and builds UnityHelper with it,
 * because Robolectric does not start that next activity by itself.
 */
package com.sdk.wisetracker.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example start: does Unity's part (a C# script calling UnityHelper) and Android's part of a
 * deep link under Robolectric, and prints the log lines that the project and the DOT/DOX
 * stand-ins write. It asserts nothing; run it with mvn -q test -Dtest=UnityHostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // This has to be set before the first call, or the lines logged earlier are not printed.
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        UnityHelper unity = UnityHelper.getInstance();

        unity.initialization(context);
        unity.setPushReceiver(context, "push-1", "send-key-1");
        unity.setPushClick(context, "send-key-1", "push-1", "Sale", "Half price today", 3600000L);
        unity.setPushToken("token-abc");
        unity.setDeepLink(context, "myapp://product/42");
        unity.setInstallReferrer(context, "utm_source=store", 1500L);
        unity.setFacebookReferrerData(context, "myapp://promo/7");
        unity.setUser("{\"userId\":\"u-1\",\"customValue\":{\"grade\":\"vip\"}}");
        unity.setUserLogout();
        // onStartPage and onStopPage bracket the page, conversion, click and purchase calls.
        unity.onStartPage(context);
        // customValue is an escaped JSON string here, and UnityHelperTest expects only the first
        // of the two products to reach Page.
        unity.setPage("{\"customValue\":\"{\\\"section\\\":\\\"home\\\"}\",\"product\":[{\"pg1\":\"shoes\"},{\"pg1\":\"bags\"}]}");
        unity.setConversion("{\"customValue\":{\"goal\":\"signup\"},\"product\":[{\"pnc\":\"P-1\"}]}");
        unity.setClick("{\"customValue\":{\"button\":\"buy\"},\"product\":[{\"pnc\":\"P-1\"},{\"pnc\":\"P-2\"}]}");
        unity.setPurchase("{\"customValue\":{\"coupon\":\"C10\"},\"product\":[{\"pnc\":\"P-1\"},{\"pnc\":\"P-2\"}]}");
        unity.onStopPage(context);
        unity.groupIdentify("company", "g-9", "{\"properties\":{\"plan\":\"pro\"}}");
        unity.userIdentify("{\"properties\":{\"age\":30}}");
        unity.logEvent("{\"evtname\":\"level_up\",\"properties\":{\"count\":3}}");
        unity.logConversion("{\"cvrname\":\"tutorial_done\",\"properties\":{\"step\":\"last\"}}");
        // This product also carries its own properties, which the product in UnityHelperTest does
        // not.
        unity.logPurchase("{\"ordNo\":\"O-1\",\"eventType\":\"buy\",\"curcy\":\"KRW\",\"properties\":{\"channel\":\"app\"},"
                + "\"product\":[{\"pg1\":\"a\",\"pg2\":\"b\",\"pg3\":\"c\",\"pg4\":\"d\",\"pnc\":\"P-1\",\"amt\":\"1200.5\",\"ea\":\"2\",\"ordPno\":\"OP-1\",\"properties\":{\"size\":\"M\"}}]}");

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://product/42?from=mail"));
        // Only onCreate runs, and that is where the activity forwards the intent and finishes.
        Robolectric.buildActivity(DeepLinkActivity.class, link).create();
        // Android then delivers the forwarded intent to the activity it names.
        Robolectric.buildActivity(UnityHelper.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
    }
}
