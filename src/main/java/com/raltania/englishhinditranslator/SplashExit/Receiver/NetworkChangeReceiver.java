/*
 * Forwards each connectivity broadcast to the splash or exit activity it was built with. It calls
 * that activity's setNetworkdetail so the screen can reload its app list or fall back to cached
 * data.
 */
package com.raltania.englishhinditranslator.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.raltania.englishhinditranslator.SplashExit.activities.ExitActivity;
import com.raltania.englishhinditranslator.SplashExit.activities.FirstSplashActivity;
import com.raltania.englishhinditranslator.SplashExit.activities.SecondSplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
/**
 * Set only by the one-argument constructor. After the no-argument constructor it is null, so
 * onReceive matches none of the types below and does nothing.
 */
Context context;
    public NetworkChangeReceiver(Context context) {
        this.context=context;
    }

    public NetworkChangeReceiver() {
        super();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Dispatches on the stored context, not on the context argument of onReceive, which is not
        // used.
        if (this.context instanceof FirstSplashActivity){
            ((FirstSplashActivity)this.context).setNetworkdetail();
        }
        else if (this.context instanceof SecondSplashActivity){
            ((SecondSplashActivity)this.context).setNetworkdetail();
        }
        else if (this.context instanceof ExitActivity){
            ((ExitActivity)this.context).setNetworkdetail();
        }
    }
}
