/*
 * Acts as a pass-through screen for deep links: it forwards the incoming intent to the app's entry
 * activity, reports it to DOT and closes itself. The target is the manifest meta-data
 * main_activity when that is set and non-empty, otherwise the package's launcher activity; any
 * failure sends the intent to UnityHelper instead.
 */
package com.sdk.wisetracker.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.sdk.wisetracker.dot.open.api.DOT;

public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deepLinkAction();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new deep link, so deepLinkAction reads the latest
        // data rather than the intent that first created the activity.
        setIntent(intent);
        deepLinkAction();
    }

    private void deepLinkAction() {
        try {
            Log.d("unity", "deep link open page");

            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;

            if ( bundle != null && bundle.containsKey("main_activity") && !TextUtils.isEmpty(bundle.getString("main_activity")) ) {
                String targetClass = bundle.getString("main_activity");

                Log.d("unity", "from bundle");
                Log.d("unity", "target class : " + targetClass);

                // The incoming intent object is reused, so its data and extras travel to the
                // target; setFlags replaces any flags it carried with CLEAR_TOP.
                Intent newIntent = getIntent();
                newIntent.setClassName(this, targetClass);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);
            } else {
                String packageName = this.getPackageName();
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                Class targetClass = Class.forName(intent.getComponent().getClassName());

                Log.d("unity", "from main package");
                Log.d("unity", "target class : " + targetClass.getSimpleName());

                Intent newIntent = getIntent();
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newIntent.setClass(this, targetClass);
                startActivity(newIntent);
            }

            Log.d("unity", "deep link data");
            Log.d("unity", "data : " + getIntent().getData());
            // getIntent returns the same object that was redirected, so DOT receives it with the
            // new component and flags; this step is skipped when the class lookup or startActivity
            // throws.
            DOT.setDeepLink(this, getIntent());

        } catch ( Exception e ) {
            Log.e("unity", "deep link activity error !!", e);

            Intent newIntent = getIntent();
            newIntent.setClassName(this, "com.sdk.wisetracker.base.UnityHelper");
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
        }

        // Called after both the success and the failure path, so this screen closes once it has
        // forwarded the intent.
        finish();
    }
}
