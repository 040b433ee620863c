/*
 * Drives DeepLinkActivity through Robolectric with a VIEW intent, then checks the intent it
 * starts, the line the DOT class logs, and that the activity finishes. Each test builds the
 * activity with open and reads the started intent back from the application's shadow. The second
 * and third tests write a main_activity entry into the application's meta-data before calling
 * open, because the activity is created inside open. The three cases are the default target
 * UnityHelper, a target named in meta-data, and a named target that cannot be started.
 */
package com.sdk.wisetracker.base;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DeepLinkActivity started by Android with a VIEW intent: where the intent goes, what DOT gets.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Uri uri = Uri.parse("myapp://item/7?from=mail");

    /**
     * Only onCreate runs, and the intent given here is the one the activity sees as its own.
     */
    private DeepLinkActivity open(Intent intent) {
        return Robolectric.buildActivity(DeepLinkActivity.class, intent).create().get();
    }

    @Test
    public void forwardsToLauncherActivityAndDot() {
        DeepLinkActivity activity = open(new Intent(Intent.ACTION_VIEW, uri).putExtra("campaign", "c-1"));

        // getNextStartedActivity returns the first intent the app started, so the forwarded intent
        // must be the first one started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityHelper.class.getName(), started.getComponent().getClassName());
        // Comparing getFlags with assertEquals requires CLEAR_TOP to be the only flag set, not
        // just one of several.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertEquals(uri, started.getData());
        assertEquals("c-1", started.getStringExtra("campaign"));
        // DOT's Intent overload logs "intent data=" plus getData(), so this line proves the whole
        // intent reached DOT; the String overload would log the link without that prefix.
        assertEquals("setDeepLink intent data=" + uri, ShadowLog.getLogsForTag("DOT").get(0).msg);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forwardsToMainActivityMetaData() {
        Bundle metaData = new Bundle();
        metaData.putString("main_activity", "com.example.MainActivity");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        open(new Intent(Intent.ACTION_VIEW, uri));

        assertEquals("com.example.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void routingErrorFallsBackToUnityHelper() {
        Bundle metaData = new Bundle();
        metaData.putString("main_activity", "com.example.MissingActivity");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // With checkActivities on, starting an activity the manifest does not declare throws,
        // which gives MissingActivity the routing error this test needs.
        shadowOf(app).checkActivities(true);
        DeepLinkActivity activity = open(new Intent(Intent.ACTION_VIEW, uri));

        assertEquals(UnityHelper.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // An empty DOT log shows the error path never reaches DOT.setDeepLink, while the fallback
        // start of UnityHelper still happens.
        assertTrue(ShadowLog.getLogsForTag("DOT").isEmpty());
        assertTrue(activity.isFinishing());
    }
}
