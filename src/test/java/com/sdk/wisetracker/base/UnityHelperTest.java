/*
 * Calls each UnityHelper method with the arguments a Unity script would pass, then reads the last
 * line the DOT or DOX class logged to see what reached it. DOT logs the call name and its
 * argument, and DOX logs the call name and the model as Gson JSON, so the expected strings show
 * the fields that were set. The later tests cover input that is empty, unparseable, missing a
 * required name, or holding a bad product; in these cases the call still goes out, but with a
 * model that has fewer fields or none.
 */
package com.sdk.wisetracker.base;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Each UnityHelper method called as a Unity script calls it, checked by what the DOT/DOX stand-ins
 * received; then the error paths that ConvertManager checks.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final UnityHelper unity = UnityHelper.getInstance();

    /**
     * Returns the newest message under the tag, or null if there is none, so each assertion sees
     * only the line from the call just before it.
     */
    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void initializationPassesContextOnEvenWhenNull() {
        unity.initialization(app);
        // DOT logs the Context through string concatenation, so the expected text is built from
        // app in the same way; a null context prints as "null", which shows the call still reached
        // DOT.
        assertEquals("initialization " + app, last("DOT"));

        unity.initialization(null);
        assertEquals("initialization null", last("DOT"));
        // Index 2 expects the warning to be the third line under the unity tag in this test, so
        // adding or removing an earlier unity log line breaks this check.
        assertEquals("context is null !!", ShadowLog.getLogsForTag("unity").get(2).msg);
    }

    @Test
    public void pushReceiverPacksIdAndSendKey() {
        unity.setPushReceiver(app, "push-1", "key-1");
        // Follows DOT.setPushReceiver's format: the two arguments must arrive as the intent extras
        // MH_push_payload_NOTI_ID and push_sk, in this pairing.
        assertEquals("setPushReceiver MH_push_payload_NOTI_ID=push-1 push_sk=key-1", last("DOT"));
    }

    @Test
    public void pushClickPacksFiveExtrasWithLongPeriod() {
        // DOT reads period with getLongExtra and a default of -1, so a period stored as an int
        // extra, or not stored at all, would print -1 instead of 3600000.
        unity.setPushClick(app, "key-1", "push-1", "Title", "Body", 3600000L);
        assertEquals("setPushClick push_sk=key-1 MH_push_payload_NOTI_ID=push-1 MH_push_payload_TITLE=Title"
                + " MH_push_payload_BODY=Body period=3600000", last("DOT"));
    }

    @Test
    public void pushTokenDeepLinkReferrersAndLogoutReachDot() {
        unity.setPushToken("token-1");
        assertEquals("setPushToken token-1", last("DOT"));
        unity.setDeepLink(app, "myapp://item/1");
        assertEquals("setDeepLink myapp://item/1", last("DOT"));
        unity.setInstallReferrer(app, "utm_source=store", 1500L);
        assertEquals("setInstallReferrer utm_source=store 1500", last("DOT"));
        unity.setFacebookReferrerData(app, "myapp://promo");
        // entries=1 means the Bundle handed to DOT holds target_url and nothing else.
        assertEquals("setFacebookReferrer entries=1 target_url=myapp://promo", last("DOT"));
        unity.setUserLogout();
        // DOT.setUserLogout logs an empty string after the name, which leaves the trailing space.
        assertEquals("setUserLogout ", last("DOT"));
    }

    @Test
    public void pageSessionStartsAndStops() {
        unity.onStartPage(app);
        assertEquals("onStartPage " + app, last("DOT"));
        unity.onStopPage(app);
        assertEquals("onStopPage " + app, last("DOT"));
    }

    @Test
    public void userIsSentAndNullTextIsDropped() {
        unity.setUser("{\"userId\":\"u-1\",\"customValue\":{\"grade\":\"vip\"}}");
        assertEquals("setUser {\"userId\":\"u-1\",\"customValue\":{\"grade\":\"vip\"}}", last("DOT"));

        // Gson parses the text null to a null User, and DOT must then not be called: the DOT log
        // still holds only the first setUser line.
        unity.setUser("null");
        assertEquals(1, ShadowLog.getLogsForTag("DOT").size());
        assertEquals("convert user data is null !!", last("unity"));
    }

    @Test
    public void pageAndConversionKeepCustomValueAsObjectAndFirstProduct() {
        // Here customValue arrives as a JSON string that holds an object, and the expected output
        // shows it as an object, so that string is parsed a second time. Page keeps one product
        // map, so only P-1 of the two products remains.
        unity.setPage("{\"customValue\":\"{\\\"a\\\":\\\"b\\\"}\",\"product\":[{\"pnc\":\"P-1\"},{\"pnc\":\"P-2\"}]}");
        assertEquals("setPage {\"customValue\":{\"a\":\"b\"},\"product\":{\"pnc\":\"P-1\"}}", last("DOT"));

        unity.setConversion("{\"customValue\":{\"a\":\"b\"},\"product\":[{\"pnc\":\"P-1\"},{\"pnc\":\"P-2\"}]}");
        assertEquals("setConversion {\"customValue\":{\"a\":\"b\"},\"product\":{\"pnc\":\"P-1\"}}", last("DOT"));
    }

    @Test
    public void clickAndPurchaseKeepWholeProductArray() {
        // Click and Purchase declare product as a list, so both P-1 and P-2 survive, unlike Page
        // and Conversion above.
        unity.setClick("{\"customValue\":{\"a\":\"b\"},\"product\":[{\"pnc\":\"P-1\"},{\"pnc\":\"P-2\"}]}");
        assertEquals("setClick {\"customValue\":{\"a\":\"b\"},\"product\":[{\"pnc\":\"P-1\"},{\"pnc\":\"P-2\"}]}", last("DOT"));

        unity.setPurchase("{\"product\":[{\"pnc\":\"P-1\"},{\"pnc\":\"P-2\"}]}");
        assertEquals("setPurchase {\"product\":[{\"pnc\":\"P-1\"},{\"pnc\":\"P-2\"}]}", last("DOT"));
    }

    @Test
    public void identifyReachesDoxAndNullTextIsDropped() {
        unity.groupIdentify("company", "g-1", "{\"properties\":{\"plan\":\"pro\"}}");
        assertEquals("groupIdentify company g-1 {\"properties\":{\"plan\":\"pro\"}}", last("DOX"));
        unity.userIdentify("{\"properties\":{\"age\":30}}");
        // Gson reads untyped JSON numbers in a Map<String, Object> as Double, so 30 comes back as
        // 30.0; count in logEvent does the same.
        assertEquals("userIdentify {\"properties\":{\"age\":30.0}}", last("DOX"));

        unity.userIdentify("null");
        // The count stays at 2, from groupIdentify and the first userIdentify, so the null text
        // sent nothing to DOX.
        assertEquals(2, ShadowLog.getLogsForTag("DOX").size());
        assertEquals("convert xIdentify data is null", last("unity"));
    }

    @Test
    public void eventAndConversionCarryNameAndProperties() {
        unity.logEvent("{\"evtname\":\"level_up\",\"properties\":{\"count\":3}}");
        // The input key evtname becomes eventName in XEvent, and cvrname becomes eventName in
        // XConversion.
        assertEquals("logEvent {\"eventName\":\"level_up\",\"properties\":{\"count\":3.0}}", last("DOX"));
        unity.logConversion("{\"cvrname\":\"signup\",\"properties\":{\"step\":\"last\"}}");
        assertEquals("logConversion {\"eventName\":\"signup\",\"properties\":{\"step\":\"last\"}}", last("DOX"));
    }

    @Test
    public void purchaseCarriesOrderAndProducts() {
        // Maps ordNo, eventType and curcy to orderNo, revenueType and currency, and maps pg1 to
        // pg4, pnc, amt, ea and ordPno to the product fields. The amount "1200.5" arrives as a
        // string but prints as a number, and the quantity "2" prints without decimals, because
        // XProduct holds them as Double and Long.
        unity.logPurchase("{\"ordNo\":\"O-1\",\"eventType\":\"buy\",\"curcy\":\"KRW\",\"properties\":{\"ch\":\"app\"},\"product\":["
                + product("\"2\"") + "]}");
        assertEquals("logPurchase {\"orderNo\":\"O-1\",\"revenueType\":\"buy\",\"currency\":\"KRW\",\"properties\":{\"ch\":\"app\"},"
                + "\"productList\":[{\"firstCategory\":\"a\",\"secondCategory\":\"b\",\"thirdCategory\":\"c\",\"detailCategory\":\"d\","
                + "\"productCode\":\"P-1\",\"orderAmount\":1200.5,\"orderQuantity\":2,\"productOrderNo\":\"OP-1\"}]}", last("DOX"));
    }

    /**
     * Builds one complete product, with ea spliced in unquoted so a caller can pass either "2" or
     * "2.0".
     */
    private static String product(String ea) {
        return "{\"pg1\":\"a\",\"pg2\":\"b\",\"pg3\":\"c\",\"pg4\":\"d\",\"pnc\":\"P-1\",\"amt\":\"1200.5\",\"ea\":" + ea + ",\"ordPno\":\"OP-1\"}";
    }

    @Test
    public void unityPlayerActivityLogsCreateAndNewIntent() {
        // UnityHelper is also an Activity, and creating it and delivering a new intent must log
        // "on create" and "on new intent" under the unity tag.
        ActivityController<UnityHelper> controller = Robolectric.buildActivity(UnityHelper.class).create();
        assertEquals("on create", last("unity"));
        controller.newIntent(new Intent());
        assertEquals("on new intent", last("unity"));
    }

    @Test
    public void emptyOrUnparseableInputStillSendsDefaultObject() {
        // Empty, malformed or non-object text still reaches DOT or DOX, as a model with no fields
        // set, which Gson writes as {}.
        unity.setPage("");
        assertEquals("setPage {}", last("DOT"));
        unity.setConversion("{not json");
        assertEquals("setConversion {}", last("DOT"));
        unity.setUser("");
        assertEquals("setUser {}", last("DOT"));
        unity.userIdentify("[");
        assertEquals("userIdentify {}", last("DOX"));
    }

    @Test
    public void missingRequiredNameGivesEmptyXObject() {
        // A missing evtname, cvrname or ordNo gives an empty model, even though properties,
        // eventType or curcy were supplied.
        unity.logEvent("{\"properties\":{\"a\":1}}");
        assertEquals("logEvent {}", last("DOX"));
        unity.logConversion("{\"properties\":{\"a\":1}}");
        assertEquals("logConversion {}", last("DOX"));
        unity.logPurchase("{\"eventType\":\"buy\",\"curcy\":\"KRW\"}");
        assertEquals("logPurchase {}", last("DOX"));
    }

    @Test
    public void oneBadProductEmptiesListButKeepsPurchase() {
        String head = "{\"ordNo\":\"O-1\",\"eventType\":\"buy\",\"curcy\":\"KRW\",\"product\":[";
        // One product that lacks fields empties the whole productList, yet the order fields
        // remain.
        unity.logPurchase(head + product("\"2\"") + ",{\"pg1\":\"a\"}]}");
        // Gson leaves out null fields, so productList printing as [] means an empty list was set
        // rather than none.
        assertEquals("logPurchase {\"orderNo\":\"O-1\",\"revenueType\":\"buy\",\"currency\":\"KRW\",\"productList\":[]}", last("DOX"));
        // An ea of "2.0" has the same effect as a missing field: no products, even though the
        // product is otherwise complete.
        unity.logPurchase(head + product("\"2.0\"") + "]}");
        assertEquals("logPurchase {\"orderNo\":\"O-1\",\"revenueType\":\"buy\",\"currency\":\"KRW\",\"productList\":[]}", last("DOX"));
    }

    @Test
    public void emptyProductArrayGivesEmptyPage() {
        // An empty product array yields a Page with nothing set, so the valid customValue is
        // dropped as well.
        unity.setPage("{\"customValue\":{\"a\":\"b\"},\"product\":[]}");
        assertEquals("setPage {}", last("DOT"));
    }
}
