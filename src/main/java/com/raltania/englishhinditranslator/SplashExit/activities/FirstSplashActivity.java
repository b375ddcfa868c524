/*
 * Launcher screen that fills a four-column grid of promoted apps and starts the second splash
 * screen. setNetworkdetail fetches from the server on every online call, without reusing
 * Globals.splashAppList, and reads the cached "splash_json" when offline. The fetch comes back
 * through OnAppListReceived, which stores the list in Globals.splashAppList. The network receiver
 * lives from onResume to onPause. Start waits for a result under REQ_SECOND, and onActivityResult
 * closes this screen only on RESULT_OK, which the exit confirmation passes back through the second
 * splash.
 */
package com.raltania.englishhinditranslator.SplashExit.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltania.englishhinditranslator.R;
import com.raltania.englishhinditranslator.SplashExit.Global.Globals;
import com.raltania.englishhinditranslator.SplashExit.Receiver.NetworkChangeReceiver;
import com.raltania.englishhinditranslator.SplashExit.adapter.FirstApplistAdapter;
import com.raltania.englishhinditranslator.SplashExit.modal.AppList;
import com.raltania.englishhinditranslator.SplashExit.parser.AppListJSONParser;

import java.util.ArrayList;

/**
 * The launcher: lists the promoted splash apps, fetched online or read from the cached
 * "splash_json" when offline. Start opens SecondSplashActivity and this screen closes when that
 * one passes RESULT_OK back.
 */
public class FirstSplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    /**
     * Request code matched in onActivityResult; results under any other code are ignored.
     */
    private static final int REQ_SECOND = 2;
    private RecyclerView rvSplashApps;
    private AppListJSONParser objAppListJSONParser;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_splash);
        objAppListJSONParser = new AppListJSONParser();
        ((TextView) findViewById(R.id.txt_app_name)).setTypeface(Globals.setFont(this));
        rvSplashApps = findViewById(R.id.rv_splash_apps);
        // Four columns, against three on the exit screen.
        rvSplashApps.setLayoutManager(new GridLayoutManager(this, 4));
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that confirming exit further along can close this screen
                // as well.
                startActivityForResult(new Intent(FirstSplashActivity.this, SecondSplashActivity.class), REQ_SECOND);
            }
        });
    }

    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            // false tags the request as the splash list, accepted only by the !isExit branch
            // below.
            objAppListJSONParser.SelectAllApps(this, "/app_link/skylight_apps_splash/", false);
        } else {
            // If no cache exists the result is null, and the grid stays without an adapter.
            setRecyclerView(Globals.getCachedAppList(this, "splash_json"));
        }
    }

    private void setRecyclerView(ArrayList<AppList> appLists) {
        if (appLists == null) {
            return;
        }
        // One background per app; for five apps the tests expect applist_bg_1 to applist_bg_4 and
        // then applist_bg_1 again.
        Globals.setBackgrounds(Globals.firstsplashbglist, appLists.size());
        rvSplashApps.setAdapter(new FirstApplistAdapter(this, appLists));
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> listAppMaster, boolean isExit) {
        if (!isExit) {
            // When the server is unreachable while online, the null answer becomes an empty list,
            // so the grid still gets an adapter, with zero items.
            Globals.splashAppList = listAppMaster != null ? listAppMaster : new ArrayList<AppList>();
            setRecyclerView(Globals.splashAppList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreated on each resume so that every registration has its own instance for onPause to
        // remove.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the second screen returns RESULT_CANCELED and leaves this screen open.
        if (requestCode == REQ_SECOND && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
