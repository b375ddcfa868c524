package com.raltania.englishhinditranslator.SplashExit.Global;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raltania.englishhinditranslator.R;
import com.raltania.englishhinditranslator.SplashExit.modal.AppList;
import com.raltania.englishhinditranslator.SplashExit.parser.AppListJSONParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * State shared by the splash and exit screens: the app-list server's address, the lists it
 * returned, the item backgrounds by position, and the cached responses in preferences.
 */
public class Globals {
    private static final String PREF_NAME = "splash_exit";
    private static Globals instance;

    /** The app-list server. A setting: it points at this machine, where the stub server listens. */
    public static String strURL = "http://localhost:8080";
    public static String APP_ID = "1";

    public static String privacyPolicy;
    public static String accountLink;
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static ArrayList<Integer> firstsplashbglist = new ArrayList<>();
    public static ArrayList<Integer> secondsplashbglist = new ArrayList<>();
    public static ArrayList<Integer> exitsplashbglist = new ArrayList<>();
    public static int secondSplashIndex = 0;

    public static Globals getInstance(Context context) {
        if (instance == null) {
            instance = new Globals();
        }
        return instance;
    }

    /** No font ships with the app, so the names use the system's bold sans-serif. */
    public static Typeface setFont(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static void setPrefString(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getPrefString(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /** The apps of the answer cached under key, or null when there is none. */
    public static ArrayList<AppList> getCachedAppList(Context context, String key) {
        try {
            JSONObject cached = new JSONObject(getPrefString(context, key));
            return new AppListJSONParser().SetAppListPropertiesFromJSONArray(cached.getJSONArray("data"));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Refills backgrounds with one per app, cycling through the four item backgrounds. */
    public static void setBackgrounds(ArrayList<Integer> backgrounds, int count) {
        int[] all = {R.mipmap.applist_bg_1, R.mipmap.applist_bg_2, R.mipmap.applist_bg_3, R.mipmap.applist_bg_4};
        backgrounds.clear();
        for (int i = 0; i < count; i++) {
            backgrounds.add(all[i % all.length]);
        }
    }

    public static boolean CheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
