/*
 * Wraps the AppsFlyer SDK so callers can report game events through one shared object. A caller
 * gets the object from instance(), gives it a Context and an Application, and then calls
 * loadAppsFlyer. That method registers a conversion listener with the SDK's singleton and starts
 * tracking. Each event method then builds a new map of af_-prefixed values and passes it to
 * trackEvent, together with the stored context and an event name. The context and application
 * fields are the only state the methods share, so they must be set before loading or sending
 * events.
 */
package com.meldavik.payback;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

public class Appsflyerhelper extends UnityPlayerActivity{
    private Context context;
    private Application application;
    /**
     * instance() creates this on its first call, and every later call returns the same object, so
     * the context and application stored through it are seen by all callers.
     */
    private static Appsflyerhelper m_instance = null;
    public static Appsflyerhelper instance(){
        if(m_instance == null){
            m_instance = new Appsflyerhelper();
        }
        return m_instance;
    }
    public void setContext(Context context){
        this.context = context;
    }
    public void setApplication(Application application){this.application = application;}
    public void loadAppsFlyer(){
        String tag = "revenge_pit";
        Log.d(tag,"load apps flyer");

        // Each callback only writes a debug line under the tag; the conversion and attribution
        // data are not read or stored.
        AppsFlyerConversionListener conversionListener = new
                AppsFlyerConversionListener(){
                    @Override
                    public void onInstallConversionDataLoaded(Map<String,String> conversionData)
                    {
                        Log.d(tag,"install conversion data loaded");
                    }
                    public void onInstallConversionFailure(String errorMessage){
                        Log.d(tag,"install conversion failure");

                    }
                    @Override
                    public void onAppOpenAttribution(Map<String,String> attributionData){
                        Log.d(tag,"app open attribution");
                    }
                    public void onAttributionFailure(String errorMessage){
                        Log.d(tag,"on attribution failure");
                    }
                };
        String key = "YOUR_APPSFLYER_DEV_KEY";
        // init gets the stored context and startTracking gets the stored application, so both
        // setters must have run before this point.
        AppsFlyerLib.getInstance().init(key,conversionListener,context);
        AppsFlyerLib.getInstance().startTracking(application);
    }
    public void levelEvent(int level){
        Map<String,Object> eventValue = new HashMap<String,Object>();
        // The level number is sent twice, once as the level and once as the score.
        eventValue.put("af_level",level);
        eventValue.put("af_score",level);
        AppsFlyerLib.getInstance().trackEvent(context,"af_level_achieved",eventValue);
    }
    /**
     * quantity is the item count. If it is 0, the float division gives Infinity (or NaN when price
     * is also 0) rather than throwing.
     */
    public void paymentEvent(String productId,int quantity,float price,String currency,boolean isSuccess){
        Map<String,Object> eventValue = new HashMap<String,Object>();
        eventValue.put("af_revenue",price);
        // The unit price is derived from the total, e.g. price 3.0 with quantity 2 gives 1.5.
        eventValue.put("af_price",price/quantity);
        eventValue.put("af_success",isSuccess);
        eventValue.put("af_currency",currency);
        eventValue.put("af_quantity",quantity);
        eventValue.put("af_content_id",productId);
        AppsFlyerLib.getInstance().trackEvent(context,"af_purchase",eventValue);
    }
    /**
     * Reports the start of checkout with the same per-unit price calculation as paymentEvent, but
     * without revenue or a success flag.
     */
    public void startPaymentEvent(String productId,int quantity,float price,String currency){
        Map<String,Object> eventValue = new HashMap<String,Object>();
        eventValue.put("af_content_id", productId);
        eventValue.put("af_price", price/quantity);
        eventValue.put("af_currency", currency);
        eventValue.put("af_quantity", quantity);
        AppsFlyerLib.getInstance().trackEvent(context,"af_initiated_checkout",eventValue);
    }
    public void tutorialEvent(String content){
        Map<String,Object> eventValue = new HashMap<String,Object>();
        eventValue.put("af_content",content);
        // Success is always reported as true, and the content string is also sent as the content
        // id.
        eventValue.put("af_success",true);
        eventValue.put("af_content_id",content);
        AppsFlyerLib.getInstance().trackEvent(context,"af_tutorial_completion",eventValue);
    }
    /**
     * This and the next three methods send their event with an empty map, so only the event name
     * and the context reach the SDK.
     */
    public void loginEvent(){
        HashMap<String,Object> eventValue = new HashMap<String,Object>();
        AppsFlyerLib.getInstance().trackEvent(context,"af_login",eventValue);
    }
    public void addOpenEvent(){
        HashMap<String,Object> eventValue = new HashMap<String,Object>();
        AppsFlyerLib.getInstance().trackEvent(context,"af_opened_from_push_notification",eventValue);
    }
    public void adClickEvent(){
        HashMap<String,Object> eventValue = new HashMap<String,Object>();
        AppsFlyerLib.getInstance().trackEvent(context,"af_ad_click",eventValue);
    }
    public void adViewEvent(){
        HashMap<String,Object> eventValue = new HashMap<String,Object>();
        AppsFlyerLib.getInstance().trackEvent(context,"af_ad_view",eventValue);
    }

}
