/*
 * Shows the exit confirmation above a three-column grid of promoted apps. setNetworkdetail picks
 * the list's source. Offline, it reads the cached "exit_json". Online, it fetches through
 * AppListJSONParser if Globals.exitAppList is still empty, and otherwise reuses that shared list.
 * A fetch answers through OnAppListReceived, which stores the list in Globals.exitAppList so later
 * openings of this screen skip the request. setNetworkdetail has no caller in this class; in the
 * tests the grid fills only after a connectivity broadcast reaches the receiver that lives between
 * onResume and onPause.
 */
package com.raltania.englishhinditranslator.SplashExit.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltania.englishhinditranslator.R;
import com.raltania.englishhinditranslator.SplashExit.Global.Globals;
import com.raltania.englishhinditranslator.SplashExit.Receiver.NetworkChangeReceiver;
import com.raltania.englishhinditranslator.SplashExit.adapter.ExitApplistAdapter;
import com.raltania.englishhinditranslator.SplashExit.modal.AppList;
import com.raltania.englishhinditranslator.SplashExit.parser.AppListJSONParser;

import java.util.ArrayList;

/**
 * Asks whether to leave, under the promoted exit apps. Exit returns RESULT_OK, so the splash
 * screens that wait on it close too; Stay only closes this screen.
 */
public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener, View.OnClickListener {
    private RecyclerView rvExitApps;
    /**
     * One parser serves every fetch this screen makes; its answer comes back to this activity as
     * the listener.
     */
    private AppListJSONParser objAppListJSONParser;
    /**
     * A new receiver is made in each onResume, and onPause must unregister that same instance.
     */
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        objAppListJSONParser = new AppListJSONParser();
        rvExitApps = findViewById(R.id.rv_exit_apps);
        rvExitApps.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.btn_exit_yes).setOnClickListener(this);
        findViewById(R.id.btn_exit_no).setOnClickListener(this);
    }

    /**
     * Example: offline gives the cache; online with an empty shared list sends a request; online
     * with three cached apps sends no request and shows those three at once.
     */
    public void setNetworkdetail() {
        if (!Globals.CheckNet(this)) {
            setRecyclerView(Globals.getCachedAppList(this, "exit_json"));
        } else if (Globals.exitAppList.size() <= 0) {
            // true tags the request as the exit list, so only the isExit branch of
            // OnAppListReceived accepts the answer.
            objAppListJSONParser.SelectAllApps(this, "/app_link/skylight_apps_exit/", true);
        } else {
            setRecyclerView(Globals.exitAppList);
        }
    }

    private void setRecyclerView(ArrayList<AppList> appLists) {
        // A missing cache arrives as null; the grid then keeps whatever adapter it had, or none on
        // first load.
        if (appLists == null) {
            return;
        }
        // The background list is sized to the app count before the adapter is built, one entry per
        // app.
        Globals.setBackgrounds(Globals.exitsplashbglist, appLists.size());
        rvExitApps.setAdapter(new ExitApplistAdapter(this, appLists));
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> listAppMaster, boolean isExit) {
        // The listener interface carries both lists, so a splash-list answer is ignored here.
        if (isExit) {
            // A null answer becomes an empty list, so the grid gets an adapter with zero rows, and
            // the size check in setNetworkdetail makes the next online opening fetch again.
            Globals.exitAppList = listAppMaster != null ? listAppMaster : new ArrayList<AppList>();
            setRecyclerView(Globals.exitAppList);
        }
    }

    @Override
    public void onClick(View v) {
        // Only Exit sets RESULT_OK; Stay leaves the default RESULT_CANCELED, which the splash
        // screens treat as staying.
        if (v.getId() == R.id.btn_exit_yes) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
}
