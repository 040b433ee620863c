/*
 * Turns JSON strings, as handed in by UnityHelper, into the DOT model objects (User, Page,
 * Conversion, Click, Purchase) and the DOX model objects (XIdentify, XEvent, XConversion,
 * XPurchase). DOT payloads are reshaped with org.json, re-parsing the nested customValue and
 * product text into real objects or arrays, and then mapped onto the model class by Gson. DOX
 * payloads are read key by key into builders, with two private helpers turning the properties
 * entry into a map and the product array into XProduct items. Each converter catches its own
 * exceptions, logs them and returns a builder-default object on empty input or failure instead of
 * throwing.
 */
package com.sdk.wisetracker.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sdk.wisetracker.base.common.base.BaseLogUtil;
import com.sdk.wisetracker.base.model.User;
import com.sdk.wisetracker.dot.open.model.Click;
import com.sdk.wisetracker.dot.open.model.Conversion;
import com.sdk.wisetracker.dot.open.model.Page;
import com.sdk.wisetracker.dot.open.model.Purchase;
import com.sdk.wisetracker.dox.open.model.XConversion;
import com.sdk.wisetracker.dox.open.model.XEvent;
import com.sdk.wisetracker.dox.open.model.XIdentify;
import com.sdk.wisetracker.dox.open.model.XProduct;
import com.sdk.wisetracker.dox.open.model.XProperties;
import com.sdk.wisetracker.dox.open.model.XPurchase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvertManager {
    private final String TAG = "ConvertManager";
    /**
     * Created lazily by getInstance; the class keeps no other mutable state, so each conversion
     * depends only on its argument.
     */
    private static ConvertManager instance = null;

    public static ConvertManager getInstance() {
        if ( instance == null ) {
            instance = new ConvertManager();
        }

        return instance;
    }

    /**
     * Gson maps the JSON straight onto User. Empty or null input and any parse error give an empty
     * User from the builder, but a JSON literal null passes the empty check and Gson then returns
     * null, which UnityHelper.setUser tests for.
     */
    public User convertUserData(final String userString) {
        try {
            if ( TextUtils.isEmpty(userString) ) {
                return new User.Builder().build();
            }

            return new Gson().fromJson(userString, User.class);
        } catch ( Exception e ) {
            BaseLogUtil.getInstance().e("unity", "convert user data get exception !!", e);
        }
        return new User.Builder().build();
    }

    /**
     * Expects a JSON object whose customValue holds an object as JSON text and whose product holds
     * an array as JSON text; both are re-parsed so Gson sees nested JSON, not strings. Only
     * element 0 of the product array is kept as the page's single product, so a two-element array
     * loses its second item. An empty array makes getJSONObject(0) throw, and the whole call falls
     * back to an empty Page.
     */
    public Page convertPageData(final String pageString) {
        try {
            if ( TextUtils.isEmpty(pageString) ) {
                return new Page.Builder().build();
            }

            JSONObject jsonObject = new JSONObject(pageString);

            // The string value is replaced by the parsed object under the same key; an empty
            // string is left as it is.
            if ( jsonObject.has("customValue") ) {
                String customValueJSONString = jsonObject.getString("customValue");
                if ( !TextUtils.isEmpty(customValueJSONString) ) {
                    JSONObject customValueObject = new JSONObject(customValueJSONString);
                    jsonObject.remove("customValue");
                    jsonObject.put("customValue", customValueObject);
                }
            }

            if ( jsonObject.has("product") ) {
                String productListJSONString = jsonObject.getString("product");
                if ( !TextUtils.isEmpty(productListJSONString) ) {
                    JSONArray jsonArray = new JSONArray(productListJSONString);
                    JSONObject productJsonObject = jsonArray.getJSONObject(0);
                    jsonObject.remove("product");
                    jsonObject.put("product", productJsonObject);
                }
            }

            return new Gson().fromJson(jsonObject.toString(), Page.class);
        } catch ( Exception e ) {
            BaseLogUtil.getInstance().e("unity", "convert page data get exception !!", e);
        }
        return new Page.Builder().build();
    }

    /**
     * Same reshaping as convertPageData: customValue becomes a nested object and only element 0 of
     * the product array is kept, so an empty product array also ends in an empty Conversion.
     */
    public Conversion convertConversionData(final String conversionString) {
        try {
            if ( TextUtils.isEmpty(conversionString) ) {
                return new Conversion.Builder().build();
            }

            JSONObject jsonObject = new JSONObject(conversionString);

            if ( jsonObject.has("customValue") ) {
                String customValueJSONString = jsonObject.getString("customValue");
                if ( !TextUtils.isEmpty(customValueJSONString) ) {
                    JSONObject customValueObject = new JSONObject(customValueJSONString);
                    jsonObject.remove("customValue");
                    jsonObject.put("customValue", customValueObject);
                }
            }

            if ( jsonObject.has("product") ) {
                String productListJSONString = jsonObject.getString("product");
                if ( !TextUtils.isEmpty(productListJSONString) ) {
                    JSONArray jsonArray = new JSONArray(productListJSONString);
                    JSONObject productJsonObject = jsonArray.getJSONObject(0);
                    jsonObject.remove("product");
                    jsonObject.put("product", productJsonObject);
                }
            }

            return new Gson().fromJson(jsonObject.toString(), Conversion.class);
        } catch ( Exception e ) {
            BaseLogUtil.getInstance().e("unity", "convert conversion data get exception !!", e);
        }
        return new Conversion.Builder().build();
    }

    /**
     * Unlike the page and conversion converters, the product array is kept whole, so Gson maps
     * every element onto Click; customValue is still re-parsed into a nested object.
     */
    public Click convertClickData(final String clickString) {
        try {
            if ( TextUtils.isEmpty(clickString) ) {
                return new Click.Builder().build();
            }

            JSONObject jsonObject = new JSONObject(clickString);

            if ( jsonObject.has("customValue") ) {
                String customValueJSONString = jsonObject.getString("customValue");
                if ( !TextUtils.isEmpty(customValueJSONString) ) {
                    JSONObject customValueObject = new JSONObject(customValueJSONString);
                    jsonObject.remove("customValue");
                    jsonObject.put("customValue", customValueObject);
                }
            }

            if ( jsonObject.has("product") ) {
                String productListJSONString = jsonObject.getString("product");
                if ( !TextUtils.isEmpty(productListJSONString) ) {
                    JSONArray jsonArray = new JSONArray(productListJSONString);
                    jsonObject.remove("product");
                    jsonObject.put("product", jsonArray);
                }
            }

            return new Gson().fromJson(jsonObject.toString(), Click.class);
        } catch ( Exception e ) {
            BaseLogUtil.getInstance().e("unity", "convert click data get exception !!", e);
        }
        return new Click.Builder().build();
    }

    /**
     * Same reshaping as convertClickData, with the full product array kept for Purchase. Input
     * that is not a JSON object, or malformed nested text, makes org.json throw and yields an
     * empty Purchase.
     */
    public Purchase convertPurchaseData(final String purchaseString) {
        try {
            if ( TextUtils.isEmpty(purchaseString) ) {
                return new Purchase.Builder().build();
            }

            JSONObject jsonObject = new JSONObject(purchaseString);

            if ( jsonObject.has("customValue") ) {
                String customValueJSONString = jsonObject.getString("customValue");
                if ( !TextUtils.isEmpty(customValueJSONString) ) {
                    JSONObject customValueObject = new JSONObject(customValueJSONString);
                    jsonObject.remove("customValue");
                    jsonObject.put("customValue", customValueObject);
                }
            }

            if ( jsonObject.has("product") ) {
                String productListJSONString = jsonObject.getString("product");
                if ( !TextUtils.isEmpty(productListJSONString) ) {
                    JSONArray jsonArray = new JSONArray(productListJSONString);
                    jsonObject.remove("product");
                    jsonObject.put("product", jsonArray);
                }
            }

            return new Gson().fromJson(jsonObject.toString(), Purchase.class);
        } catch ( Exception e ) {
            BaseLogUtil.getInstance().e("unity", "convert purchase data get exception !!", e);
        }
        return new Purchase.Builder().build();
    }

    /**
     * Gson maps the raw JSON onto XIdentify directly; as with users, a JSON literal null returns
     * null rather than the empty fallback.
     */
    public XIdentify convertXIdentify(final String xIdentify) {
        try {
            if ( TextUtils.isEmpty(xIdentify) ) {
                return new XIdentify.Builder().build();
            }
            // The whole raw payload is written to the debug log before parsing.
            BaseLogUtil.getInstance().d(TAG, "raw data : " + xIdentify);

            return new Gson().fromJson(xIdentify, XIdentify.class);
        } catch ( Exception e ) {
            BaseLogUtil.getInstance().e(TAG, "convert xIdentify data get exception !!", e);
        }
        return new XIdentify.Builder().build();
    }

    /**
     * evtname is required: get throws when it is missing and the call falls back to an empty
     * XEvent. properties is optional, because getXProperties swallows its own failure and returns
     * null, so an event without it is still built with null properties. A non-string name is
     * turned into text, e.g. evtname 5 becomes "5".
     */
    public XEvent convertLogEvent(final String logEvent) {
        try {
            if ( TextUtils.isEmpty(logEvent) ) {
                return new XEvent.Builder().build();
            }
            BaseLogUtil.getInstance().d(TAG, "raw data : " + logEvent);

            JSONObject jsonObject = new JSONObject(logEvent);

            String eventName = jsonObject.get("evtname").toString();

            XEvent event = new XEvent.Builder()
                    .setEventName(eventName)
                    .setProperties(getXProperties(jsonObject))
                    .build();

            BaseLogUtil.getInstance().d(TAG, "convert data : " + new Gson().toJson(event));

            return event;
        } catch ( Exception e ) {
            BaseLogUtil.getInstance().e(TAG, "convert xEvent data get exception !!", e);
        }
        return new XEvent.Builder().build();
    }

    /**
     * Works like convertLogEvent, but the name is read from cvrname and stored through
     * setEventName on the conversion.
     */
    public XConversion convertLogConversion(final String logConversion) {
        try {
            if ( TextUtils.isEmpty(logConversion) ) {
                return new XConversion.Builder().build();
            }
            BaseLogUtil.getInstance().d(TAG, "raw data : " + logConversion);

            JSONObject jsonObject = new JSONObject(logConversion);

            String eventName = jsonObject.get("cvrname").toString();

            XConversion conversion = new XConversion.Builder()
                    .setEventName(eventName)
                    .setProperties(getXProperties(jsonObject))
                    .build();

            BaseLogUtil.getInstance().d(TAG, "convert data : " + new Gson().toJson(conversion));

            return conversion;
        } catch ( Exception e ) {
            BaseLogUtil.getInstance().e(TAG, "convert xConversion data get exception !!", e);
        }
        return new XConversion.Builder().build();
    }

    /**
     * ordNo, eventType and curcy are all required; a missing one throws and gives an empty
     * XPurchase. eventType is stored as the revenue type. properties and product are optional, and
     * a product list that fails to convert becomes an empty list without stopping the purchase.
     */
    public XPurchase convertLogPurchase(final String logPurchase) {
        try {
            if ( TextUtils.isEmpty(logPurchase) ) {
                return new XPurchase.Builder().build();
            }
            BaseLogUtil.getInstance().d(TAG, "raw data : " + logPurchase);

            JSONObject jsonObject = new JSONObject(logPurchase);

            String ordNo = jsonObject.get("ordNo").toString();
            String eventType = jsonObject.get("eventType").toString();
            String currency = jsonObject.get("curcy").toString();

            XPurchase xPurchase = new XPurchase.Builder()
                    .setOrderNo(ordNo)
                    .setRevenueType(eventType)
                    .setCurrency(currency)
                    .setProperties(getXProperties(jsonObject))
                    .setProductList(getXProductList(jsonObject))
                    .build();

            BaseLogUtil.getInstance().d("unity", "convert data : " + new Gson().toJson(xPurchase));

            return xPurchase;
        } catch ( Exception e ) {
            BaseLogUtil.getInstance().e(TAG, "convert xPurchase data get exception !!", e);
        }
        return new XPurchase.Builder().build();
    }

    /**
     * Reads properties, which may be a nested object or its JSON text since toString on either
     * gives JSON text, and lets Gson build a Map<String, Object> from it. Gson's default mapping
     * turns numbers into Double and nested objects into maps, e.g. {"n":3} yields n = 3.0. A
     * missing key throws inside and returns null, and an empty string also returns null.
     */
    private XProperties getXProperties(JSONObject jsonObject) {
        try {
            XProperties xProperties = null;
            String properties = jsonObject.get("properties").toString();

            if ( !TextUtils.isEmpty(properties) ) {
                // The anonymous TypeToken subclass keeps the generic Map<String, Object> type,
                // which a plain class literal would lose to erasure.
                Type type = new TypeToken<Map<String, Object>>() {
                }.getType();
                Map<String, Object> propertiesMap = new Gson().fromJson(properties, type);
                xProperties = new XProperties(propertiesMap);
            }

            return xProperties;
        } catch ( Exception e ) {
            BaseLogUtil.getInstance().e(TAG, "convert xProperties data get exception !!", e);
        }
        return null;
    }

    /**
     * Each element of the product array needs pg1 to pg4, pnc, amt, ea and ordPno, while its own
     * properties entry is optional. Any missing key or unparsable number throws, and the whole
     * list is replaced by an empty one, not just the failing item.
     */
    private List<XProduct> getXProductList(JSONObject jsonObject) {
        try {
            List<XProduct> xProductList = new ArrayList<>();

            // A missing or empty product value yields an empty list, never null.
            if ( !jsonObject.has("product") ) {
                return xProductList;
            }

            String productListJSONString = jsonObject.getString("product");

            if ( TextUtils.isEmpty(productListJSONString) ) {
                return xProductList;
            }

            JSONArray jsonArray = new JSONArray(productListJSONString);

            if ( jsonArray == null || jsonArray.length() == 0 ) {
                return xProductList;
            }

            for ( int i = 0; i < jsonArray.length(); i++ ) {
                JSONObject productObject = jsonArray.getJSONObject(i);

                String firstCategory = productObject.get("pg1").toString();
                String secondCategory = productObject.get("pg2").toString();
                String thirdCategory = productObject.get("pg3").toString();
                String detailCategory = productObject.get("pg4").toString();
                String productCode = productObject.get("pnc").toString();
                // amt is parsed with Double.valueOf and ea with Long.valueOf, e.g. amt "1500.5"
                // gives 1500.5, while ea "2.0" throws NumberFormatException and empties the list.
                String orderAmount = productObject.get("amt").toString();
                String orderQuantity = productObject.get("ea").toString();
                String productOrderNo = productObject.get("ordPno").toString();

                XProduct xProduct = new XProduct.Builder()
                        .setFirstCategory(firstCategory)
                        .setSecondCategory(secondCategory)
                        .setThirdCategory(thirdCategory)
                        .setDetailCategory(detailCategory)
                        .setProductCode(productCode)
                        .setOrderAmount(Double.valueOf(orderAmount))
                        .setOrderQuantity(Long.valueOf(orderQuantity))
                        .setProductOrderNo(productOrderNo)
                        .setProperties(getXProperties(productObject))
                        .build();

                xProductList.add(xProduct);
            }

            return xProductList;
        } catch ( Exception e ) {
            BaseLogUtil.getInstance().e(TAG, "convert xProduct data get exception !!", e);
        }
        return new ArrayList<>();
    }
}
