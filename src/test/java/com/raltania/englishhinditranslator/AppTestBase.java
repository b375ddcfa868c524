package com.raltania.englishhinditranslator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.raltania.englishhinditranslator.AppContent.Activities.OnlineTranslatorActivity;
import com.raltania.englishhinditranslator.SplashExit.Global.Globals;
import com.raltania.englishhinditranslator.SplashExit.modal.AppList;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Starts the stub server for each test, points the app at it, and walks the app from its launcher
 * the way a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Globals.strURL = server.url();
        OnlineTranslatorActivity.translateURL = server.url() + "/translate";
        Globals.splashAppList = new ArrayList<AppList>();
        Globals.exitAppList = new ArrayList<AppList>();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The manifest's launcher activity, resumed, after the connectivity broadcast a device sends. */
    protected Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = build(intent);
        connectivityChanged();
        return activity;
    }

    protected void connectivityChanged() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /** Launcher, start, start: the home screen. */
    protected Activity openHome() throws Exception {
        Activity first = launch();
        first.findViewById(R.id.btn_start).performClick();
        Activity second = next(first);
        second.findViewById(R.id.iv_start).performClick();
        return next(second);
    }

    /** Builds and resumes the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) throws Exception {
        return (T) build(shadowOf(from).getNextStartedActivity());
    }

    private Activity build(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the condition holds, while network and filter threads answer. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", condition.call());
    }
}
