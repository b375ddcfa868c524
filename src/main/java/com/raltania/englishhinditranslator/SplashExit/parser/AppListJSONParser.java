/*
 * Fetches a list of promoted apps as JSON with a Volley GET request and turns it into AppList
 * objects. On success, the raw response is cached in preferences under a key chosen by isExit, and
 * the privacy and account links are copied into Globals. The "data" array is then parsed by
 * SetAppListPropertiesFromJSONArray. Each outcome, success or failure, is reported by casting the
 * given context to AppListListener, so callers must pass a context that implements it; a null list
 * signals failure.
 */
package com.raltania.englishhinditranslator.SplashExit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.raltania.englishhinditranslator.SplashExit.Global.Globals;
import com.raltania.englishhinditranslator.SplashExit.modal.AppList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppListJSONParser {

    /**
     * Re-assigned from the context on each report; it holds nothing until the first callback.
     */
    AppListListener objAppListListener;
    // One queue on the application context serves every call, so its threads start only once.
    private static RequestQueue requestQueue;

    /**
     * Reads three string fields from each array element; one missing key or non-object element
     * makes the whole result null. For example, three apps where the second lacks icon_link yield
     * null, not a list of one.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jarrAppList) {

        ArrayList<AppList> lstAppMasters = new ArrayList<>();
        try {


            for (int i = 0; i < jarrAppList.length(); i++) {

                AppList objAppList = new AppList();
                objAppList.setAppName(jarrAppList.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(jarrAppList.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(jarrAppList.getJSONObject(i).getString("icon_link"));
                lstAppMasters.add(objAppList);
            }

        } catch (Exception ex) {
            // The partly built list is dropped so callers see either every entry or none.
            lstAppMasters = null;
        }

        return lstAppMasters;
    }

    public void SelectAllApps(final Context context, String uploadpath, final boolean isExit) {
        try {

            // Created lazily on the first call and built from the application context, so it does
            // not hold on to an activity.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            // Plain concatenation of base URL, path and app id; any separator has to be in strURL
            // or uploadpath already.
            String url = Globals.strURL + uploadpath + Globals.APP_ID;
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(JsonObjectRequest.Method.GET,
                    url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        Log.e("reponse v splash",response.toString());
                        if (response != null) {
                            if (isExit) {
                                // Exit and splash responses are cached under separate keys, so one
                                // never overwrites the other.
                                Globals.setPrefString(context, "exit_json", response.toString());
                            } else {
                                Globals.setPrefString(context, "splash_json", response.toString());
                            }
                            // getString throws when a key is absent, which sends control to the
                            // catch below after the preference has already been written.
                            Globals.privacyPolicy = response.getString("privacy_link");
                            Globals.accountLink = response.getString("ac_link");
                            // getJSONArray throws on a missing or non-array "data" rather than
                            // returning null, which also ends in the catch.
                            JSONArray applistjArray = response.getJSONArray("data");
                            if (applistjArray != null) {
                                objAppListListener = (AppListListener) context;
                                // The list passed on can itself be null when an element fails to
                                // parse.
                                objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(applistjArray), isExit);
                            }
                        } else {
                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null, isExit);
                        }


                    } catch (Exception e) {
                        // A failure while reading the response is reported to the listener as a
                        // null list.
                        e.printStackTrace();
                        objAppListListener = (AppListListener) context;
                        objAppListListener.OnAppListReceived(null, isExit);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures, timeouts and error statuses arrive here and are reported
                    // as a null list.
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            });
            // The request runs asynchronously, and Volley delivers both callbacks on the main
            // thread.
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            // A failure while setting up the request is reported with a null list before the
            // method returns.
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }

    /**
     * isExit echoes the flag given to SelectAllApps, so one listener can tell exit results from
     * splash results.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> listAppMaster, boolean isExit);
    }


}
