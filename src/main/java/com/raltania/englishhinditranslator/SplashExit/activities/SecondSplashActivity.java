/*
 * Shows a splash screen with start, rate, share, more-apps and privacy buttons above a two-row
 * horizontal grid of promoted apps. AppListJSONParser fetches the lists and reports back through
 * OnAppListReceived. Splash results go into Globals.splashAppList and are shown; exit results are
 * only stored in Globals.exitAppList. A NetworkChangeReceiver registered in onResume and removed
 * in onPause calls setNetworkdetail on each connectivity broadcast; when offline, that method
 * parses JSON cached under "splash_json". An interstitial ad is loaded in onCreate, shown when
 * start is tapped and reloaded after it closes. RESULT_OK from ExitActivity finishes this screen
 * with RESULT_OK.
 */
package com.raltania.englishhinditranslator.SplashExit.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raltania.englishhinditranslator.AppContent.Activities.Select_option;
import com.raltania.englishhinditranslator.R;
import com.raltania.englishhinditranslator.SplashExit.Global.Globals;
import com.raltania.englishhinditranslator.SplashExit.Receiver.NetworkChangeReceiver;
import com.raltania.englishhinditranslator.SplashExit.adapter.SecondApplistAdapter;
import com.raltania.englishhinditranslator.SplashExit.modal.AppList;
import com.raltania.englishhinditranslator.SplashExit.parser.AppListJSONParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondSplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener, View.OnClickListener {
    private static final int RE_GALLERY =1 ;
    /**
     * Request code for ExitActivity, matched in onActivityResult.
     */
    private static final int REQ_LAST = 3;
    RecyclerView rvSplashApps;
    private Globals pref;
    private SecondApplistAdapter objAppListAdapter;
    private TextView txt_app_name;
    private Uri urishare;
    private InterstitialAd mInterstitialAd;

    private AppListJSONParser objAppListJSONParser;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_second_splash_without_creation);
        // The parser and the grid are set up here, before onResume registers the receiver, because
        // setNetworkdetail uses both.
        objAppListJSONParser = new AppListJSONParser();
        pref = Globals.getInstance(this);
         txt_app_name = findViewById(R.id.txt_app_name);
        txt_app_name.setTypeface(Globals.setFont(this));
        setRecyclerViewLayout();

        // The ad must be created before it is loaded, since loadAdmobInterstitial skips the load
        // while mInterstitialAd is null.
        initAdmobInterstitial(this);
        loadAdmobInterstitial();
    }

    RecyclerView.LayoutManager layoutManager;

    private void setRecyclerViewLayout() {
        rvSplashApps = findViewById(R.id.rv_splash_apps);
        rvSplashApps.setHasFixedSize(true);
        // The grid has two rows and scrolls sideways, filling each column top to bottom before
        // moving to the next.
        layoutManager = new GridLayoutManager(this, 2,GridLayoutManager.HORIZONTAL,false);
        rvSplashApps.setLayoutManager(layoutManager);
    }

    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        // The list is shuffled in place, so passing Globals.splashAppList reorders that shared
        // list too.
        Collections.shuffle(lstAppLists);
        rvSplashApps.setVisibility(View.VISIBLE);
        // Rebuilt with exactly one background per app, in the same order as the shuffled list.
        Globals.secondsplashbglist.clear();

       // cycle through the four item backgrounds, continuing from the last used one
       for (int i = 0; i < lstAppLists.size(); i++) {
           // secondSplashIndex is static, so the cycle carries over between calls. For example,
           // starting at 2 with three apps gives bg_3, bg_4, bg_1 and leaves the index at 1.
           if (Globals.secondSplashIndex == 0) {
               Globals.secondsplashbglist.add(R.mipmap.applist_bg_1);
               Globals.secondSplashIndex = 1;
           } else if (Globals.secondSplashIndex == 1) {
               Globals.secondsplashbglist.add(R.mipmap.applist_bg_2);
               Globals.secondSplashIndex = 2;
           } else if (Globals.secondSplashIndex == 2) {
               Globals.secondsplashbglist.add(R.mipmap.applist_bg_3);
               Globals.secondSplashIndex = 3;
           } else if (Globals.secondSplashIndex == 3) {
               Globals.secondsplashbglist.add(R.mipmap.applist_bg_4);
               Globals.secondSplashIndex = 0;
           }
       }

        objAppListAdapter = new SecondApplistAdapter(this, lstAppLists);

        rvSplashApps.setAdapter(objAppListAdapter);
    }

    public void setNetworkdetail(){
        // When online, the splash list is always requested, and the exit list only while it is
        // empty. A non-empty cached splash list is shown at once, and the fresh response replaces
        // it later through OnAppListReceived. An empty list leads to a second request.
        if (Globals.CheckNet(this)) {
                requestAppList();
                if (Globals.exitAppList.size()<=0){
                    requestAppListExit();
                }
                if (Globals.splashAppList.size() > 0) {
                    setRecyclerView(Globals.splashAppList);
                } else {
                    requestAppList();
                }
        } else {
            // When offline, the app list cached from the last response is used instead of a
            // network request.
            showMoreApps();
        }
    }
    private void requestAppList() {
                // false marks this as the splash list when OnAppListReceived is called back.
                objAppListJSONParser.SelectAllApps(SecondSplashActivity.this, "/app_link/skylight_apps_splash/",false);
    }

    private void requestAppListExit() {
        // true marks this as the exit list, which is stored without being shown.
        objAppListJSONParser.SelectAllApps(SecondSplashActivity.this, "/app_link/skylight_apps_exit/",true);
    }

    // offline: show the app list cached from the last response
    private void showMoreApps() {
        // A missing or empty saved string leaves the grid as it is.
        String strResponse = pref.getPrefString(this,"splash_json");

        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject jResult = new JSONObject(strResponse);
                // optString returns "" for a missing key, never null, so the isEmpty check is what
                // matters. Only non-empty values overwrite the global links.
                if (jResult.optString("ac_link") != null && !TextUtils.isEmpty(jResult.optString("ac_link"))) {
                    Globals.accountLink = jResult.optString("ac_link");
                }
                if (jResult.optString("privacy_link") != null && !TextUtils.isEmpty(jResult.optString("privacy_link"))) {
                    Globals.privacyPolicy = jResult.optString("privacy_link");
                }
                // getJSONArray throws if "data" is missing; the catch below handles that, and any
                // links already set stay. An empty array leaves the grid unchanged.
                JSONArray jsonArray = jResult.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jsonArray);
                    setRecyclerView(appList);
                }
            } catch (JSONException jse) {
                jse.printStackTrace();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        // A new receiver bound to this activity is created on each resume, and its broadcasts
        // drive setNetworkdetail.
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so a receiver is registered only while the
        // activity is in the foreground.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen; it opens ExitActivity under REQ_LAST and waits for its
        // result.
        Intent intent = new Intent(this, ExitActivity.class);
        startActivityForResult(intent, REQ_LAST);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen finishes only on RESULT_OK for REQ_LAST; any other result keeps it open.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQ_LAST:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        // A null list is replaced by an empty one so later size() checks don't fail. For the
        // splash list, a null result clears the grid.
        if (isExit){
            if (appMasters != null) {
                Globals.exitAppList = appMasters;
            } else
                Globals.exitAppList = new ArrayList<>();

        }else {
            if (appMasters != null) {
                Globals.splashAppList = appMasters;
            } else
                Globals.splashAppList = new ArrayList<>();
            setRecyclerView(Globals.splashAppList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_more:
                if (Globals.CheckNet(this)) {
                    moreapp();
                }else {
                    Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_privacy:
                // Opens WebActivity only when the device is online and privacyPolicy is set; the
                // intent carries no extras.
                if (Globals.CheckNet(SecondSplashActivity.this) && Globals.privacyPolicy != null) {
                    Intent i = new Intent(this, WebActivity.class);
                    startActivity(i);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_rate:
                gotoStore();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_start:
                // Select_option is launched first, then the interstitial is shown, but only if it
                // has already loaded.
                startActivity(new Intent(this, Select_option.class));
                showAdmobIntrestitial();
                break;

        }
    }

    private void moreapp() {
        try{
            // accountLink may come from the network or from cached JSON. If it is null or empty,
            // or if parsing or launching it throws, the same connection toast appears.
            if (Globals.accountLink!=null && !Globals.accountLink.equals("")){
                Uri uri = Uri.parse(Globals.accountLink);
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            }
            else {
                Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e){
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    public void gotoStore() {
        // The market: scheme opens the store app for this package. If no app handles it,
        // ActivityNotFoundException leads to the toast.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    private void share() {
        // The banner is written as a PNG to image.png in the external cache, replacing any earlier
        // copy. A write failure is rethrown as a RuntimeException. The shared text is the store
        // page link.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        File file = new File(getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());

        // From API 23 the file is shared through FileProvider with authority package name +
        // ".provider"; getUriForFile throws if no provider with that authority is declared. Older
        // versions use a plain file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            urishare = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        } else {
            urishare = Uri.fromFile(file);
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, urishare);
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));
    }

        private void initAdmobInterstitial(Context mContext) {
             mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(mContext.getResources().getString(R.string.admob_interstitial));
            // Closing the ad starts a new load so the next start tap can show one. A failed load
            // is only logged with its error code.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadAdmobInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.i("dsityadmobintr", "onAdFailedToLoad: "+i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }

    @SuppressLint("MissingPermission")
    private void loadAdmobInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }

    }

    private void showAdmobIntrestitial() {
        // show is skipped unless an ad has finished loading, so a tap before then shows nothing.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }
}
