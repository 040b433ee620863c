/*
 * Gives Unity-side code a set of methods that forward tracking calls to the DOT and DOX APIs.
 * Plain values pass straight through, push and referrer values are packed into an Intent or Bundle
 * under fixed keys, and JSON payloads are first turned into model objects by ConvertManager. Each
 * payload method logs and returns early when conversion yields null, and otherwise hands the
 * object to DOT or DOX. initialization stores the context and passes it to DOT.initialization.
 */
package com.sdk.wisetracker.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.sdk.wisetracker.base.common.base.BaseLogUtil;
import com.sdk.wisetracker.base.model.User;
import com.sdk.wisetracker.dot.open.api.DOT;
import com.sdk.wisetracker.dot.open.model.Click;
import com.sdk.wisetracker.dot.open.model.Conversion;
import com.sdk.wisetracker.dot.open.model.Page;
import com.sdk.wisetracker.dot.open.model.Purchase;
import com.sdk.wisetracker.dox.open.api.DOX;
import com.sdk.wisetracker.dox.open.model.XConversion;
import com.sdk.wisetracker.dox.open.model.XEvent;
import com.sdk.wisetracker.dox.open.model.XIdentify;
import com.sdk.wisetracker.dox.open.model.XPurchase;
import com.unity3d.player.UnityPlayerActivity;

public class UnityHelper extends UnityPlayerActivity {

    /**
     * getInstance fills this with an object built by the plain constructor, not the activity the
     * system starts; apart from the context field, the bridge methods only call static DOT and DOX
     * APIs with their arguments, so they do not depend on which object they run on.
     */
    private static UnityHelper instance = null;
    private Context context = null;

    public static UnityHelper getInstance() {
        if ( instance == null ) {
            instance = new UnityHelper();
        }

        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseLogUtil.getInstance().d("unity", "on create");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BaseLogUtil.getInstance().d("unity", "on new intent");
    }

    public void initialization(final Context context) {
        // The context is stored first; a null context is only logged and is still passed on to
        // DOT.initialization.
        this.context = context;

        if ( context == null ) {
            BaseLogUtil.getInstance().d("unity", "context is null !!");
        } else {
            BaseLogUtil.getInstance().d("unity", "context is not null !!");
        }

        DOT.initialization(context);
        BaseLogUtil.getInstance().d("unity", "initialization !!");
    }

    /**
     * Builds a fresh Intent carrying the push id and send key as extras, the form
     * DOT.setPushReceiver takes.
     */
    public void setPushReceiver(final Context _context, final String _pushId, final String _sendKey) {
        Intent intent = new Intent();
        intent.putExtra("MH_push_payload_NOTI_ID", _pushId);
        intent.putExtra("push_sk", _sendKey);

        DOT.setPushReceiver(_context, intent);
    }

    /**
     * The send key comes before the push id here, the reverse of setPushReceiver, so callers must
     * keep the order straight. period is stored as a long extra alongside title and body.
     */
    public void setPushClick(final Context _context, final String _sendKey, final String _pushId, final String _pushTitle, final String _pushBody, final long _period) {
        Intent intent = new Intent();
        intent.putExtra("push_sk", _sendKey);
        intent.putExtra("MH_push_payload_NOTI_ID", _pushId);
        intent.putExtra("MH_push_payload_TITLE", _pushTitle);
        intent.putExtra("MH_push_payload_BODY", _pushBody);
        intent.putExtra("period", _period);

        DOT.setPushClick(_context, intent);
    }

    public void setPushToken(final String _pushToken) {
        DOT.setPushToken(_pushToken);
    }

    public void setDeepLink(final Context _context, final String link) {
        DOT.setDeepLink(_context, link);
    }

    public void setInstallReferrer(final Context _context, final String _referrer, final long _periodTime) {
        DOT.setInstallReferrer(_context, _referrer, _periodTime);
    }

    /**
     * Wraps the target URL in a Bundle under target_url for DOT.setFacebookReferrer.
     */
    public void setFacebookReferrerData(final Context _context, final String _targetUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("target_url", _targetUrl);

        DOT.setFacebookReferrer(_context, bundle);
    }

    // user object data set
    public void setUser(final String _rawUserData) {
        // The converter returns an empty User on empty or bad input, but null for a JSON literal
        // null, which is caught here before anything reaches DOT.
        User userData = ConvertManager.getInstance().convertUserData(_rawUserData);
        if ( userData == null ) {
            BaseLogUtil.getInstance().d("unity", "convert user data is null !!");
            return;
        }

        BaseLogUtil.getInstance().d("unity", "user object data : " + new Gson().toJson(userData));

        DOT.setUser(userData);
    }

    public void setUserLogout() {
        DOT.setUserLogout();
    }

    public void onStartPage(final Context _context) {
        DOT.onStartPage(_context);
    }

    public void onStopPage(final Context _context) {
        DOT.onStopPage(_context);
    }

    /**
     * convertPageData keeps only the first element of a product array, so a page built from
     * several products reports just the first.
     */
    public void setPage(final String _rawPageData) {
        Page pageData = ConvertManager.getInstance().convertPageData(_rawPageData);
        if ( pageData == null ) {
            BaseLogUtil.getInstance().d("unity", "convert page data is null !!");
            return;
        }
        BaseLogUtil.getInstance().d("unity", "page object data : " + new Gson().toJson(pageData));

        DOT.setPage(pageData);
    }

    public void setConversion(final String _rawConversionData) {
        Conversion conversionData = ConvertManager.getInstance().convertConversionData(_rawConversionData);
        if ( conversionData == null ) {
            BaseLogUtil.getInstance().d("unity", "convert conversion data is null");
            return;
        }
        BaseLogUtil.getInstance().d("unity", "conversion object data : " + new Gson().toJson(conversionData));

        DOT.setConversion(conversionData);
    }

    /**
     * Click keeps the whole product array, unlike setPage and setConversion.
     */
    public void setClick(final String _rawClickData) {
        Click clickData = ConvertManager.getInstance().convertClickData(_rawClickData);
        if ( clickData == null ) {
            BaseLogUtil.getInstance().d("unity", "convert click data is null");
            return;
        }
        BaseLogUtil.getInstance().d("unity", "click object data : " + new Gson().toJson(clickData));

        DOT.setClick(clickData);
    }

    public void setPurchase(final String _rawPurchaseData) {
        Purchase purchaseData = ConvertManager.getInstance().convertPurchaseData(_rawPurchaseData);
        if ( purchaseData == null ) {
            BaseLogUtil.getInstance().d("unity", "convert purchase data is null");
            return;
        }
        BaseLogUtil.getInstance().d("unity", "purchase object data : " + new Gson().toJson(purchaseData));

        DOT.setPurchase(purchaseData);
    }

    /**
     * The same XIdentify conversion serves group and user identification; the group name and id
     * pass through unchanged.
     */
    public void groupIdentify(final String _groupName, final String _groupId, final String _xIdentify) {
        XIdentify xIdentifyData = ConvertManager.getInstance().convertXIdentify(_xIdentify);
        if ( xIdentifyData == null ) {
            BaseLogUtil.getInstance().d("unity", "convert xIdentify data is null");
            return;
        }

        DOX.groupIdentify(_groupName, _groupId, xIdentifyData);
    }

    public void userIdentify(final String _xIdentify) {
        XIdentify xIdentifyData = ConvertManager.getInstance().convertXIdentify(_xIdentify);
        if ( xIdentifyData == null ) {
            BaseLogUtil.getInstance().d("unity", "convert xIdentify data is null");
            return;
        }

        DOX.userIdentify(xIdentifyData);
    }

    /**
     * A payload without evtname does not stop at this null check: it converts to an empty XEvent,
     * which is still sent to DOX.logEvent.
     */
    public void logEvent(final String _xEvent) {
        XEvent xEvent = ConvertManager.getInstance().convertLogEvent(_xEvent);
        if ( xEvent == null ) {
            BaseLogUtil.getInstance().d("unity", "convert xEvent data is null");
            return;
        }
        DOX.logEvent(xEvent);
    }

    public void logConversion(final String _xConversion) {
        XConversion xConversion = ConvertManager.getInstance().convertLogConversion(_xConversion);
        if ( xConversion == null ) {
            BaseLogUtil.getInstance().d("unity", "convert xConversion data is null");
            return;
        }
        DOX.logConversion(xConversion);
    }

    /**
     * If any product fails to convert, the purchase is still sent with an empty product list; a
     * missing ordNo, eventType or curcy sends an empty XPurchase instead.
     */
    public void logPurchase(final String _xPurchase) {
        XPurchase xPurchase = ConvertManager.getInstance().convertLogPurchase(_xPurchase);
        if ( xPurchase == null ) {
            BaseLogUtil.getInstance().d("unity", "convert xPurchase data is null");
            return;
        }
        DOX.logPurchase(xPurchase);
    }
}
