/*
 * Checks the promoted-app lists and the buttons of the two splash screens and the exit screen
 * against the stub server. list waits until a RecyclerView has an adapter, because adapters are
 * set only after a fetch or cache read has finished. The tests cover a fetch followed by an
 * offline launch, a server that is down while the device is online, the second splash screen's
 * buttons, and the result chain from exit confirmation back through both splash screens.
 */
package com.raltania.englishhinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.raltania.englishhinditranslator.AppContent.Activities.Select_option;
import com.raltania.englishhinditranslator.SplashExit.Global.Globals;
import com.raltania.englishhinditranslator.SplashExit.activities.ExitActivity;
import com.raltania.englishhinditranslator.SplashExit.activities.WebActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashExitTest extends AppTestBase {

    /**
     * Waits for an adapter only, not for laid-out rows, so the item count reads what the adapter
     * holds.
     */
    private static RecyclerView list(Activity activity, int id) throws Exception {
        final RecyclerView list = activity.findViewById(id);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void promotedAppsShowFromServerThenFromCacheOffline() throws Exception {
        Activity first = launch();
        // Five apps come from the stub's splash list; the backgrounds cycle through four images,
        // so the fifth repeats the first.
        assertEquals(5, list(first, R.id.rv_splash_apps).getAdapter().getItemCount());
        assertEquals(Arrays.asList(R.mipmap.applist_bg_1, R.mipmap.applist_bg_2, R.mipmap.applist_bg_3,
                R.mipmap.applist_bg_4, R.mipmap.applist_bg_1), Globals.firstsplashbglist);

        server.stop();
        // With no active network the app sees itself as offline; the offline launch still shows 5,
        // so the cache must hold the earlier fetch's list.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = launch();
        assertEquals(5, list(offline, R.id.rv_splash_apps).getAdapter().getItemCount());
    }

    @Test
    public void serverDownOnlineGivesAnEmptyList() throws Exception {
        server.stop();
        // Online but unreachable: the empty or missing answer still yields an adapter with 0
        // items.
        assertEquals(0, list(launch(), R.id.rv_splash_apps).getAdapter().getItemCount());
    }

    @Test
    public void secondSplashListsAppsAndItsButtonsWork() throws Exception {
        Activity first = launch();
        first.findViewById(R.id.btn_start).performClick();
        Activity second = next(first);
        // The second screen fetches only after its own connectivity broadcast.
        connectivityChanged();
        assertEquals(5, list(second, R.id.rv_splash_apps).getAdapter().getItemCount());

        second.findViewById(R.id.iv_more).performClick();
        assertEquals(Uri.parse("market://search?q=dictionary"), shadowOf(second).getNextStartedActivity().getData());

        second.findViewById(R.id.iv_privacy).performClick();
        WebActivity web = next(second);
        // The privacy address comes with the server's data, so it follows the stub server's URL.
        assertEquals(server.url() + "/privacy.html", shadowOf((WebView) web.findViewById(R.id.web_privacy)).getLastLoadedUrl());

        second.findViewById(R.id.iv_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(second).getNextStartedActivity().getDataString());

        second.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(second).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared image goes through a content provider whose authority is the package name
        // plus ".provider", and it must be readable.
        assertEquals(app.getPackageName() + ".provider", image.getAuthority());
        assertTrue(app.getContentResolver().openInputStream(image).read() >= 0);

        second.findViewById(R.id.iv_start).performClick();
        assertEquals(Select_option.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // Start opens exactly one screen.
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void backOpensExitListWhoseConfirmClosesBothSplashScreens() throws Exception {
        Activity first = launch();
        first.findViewById(R.id.btn_start).performClick();
        // Peeking keeps the intent queued for next() while holding it for delivering a result
        // later.
        Intent toSecond = shadowOf(first).peekNextStartedActivity();
        Activity second = next(first);
        second.onBackPressed();
        Intent toExit = shadowOf(second).peekNextStartedActivity();

        ExitActivity stay = next(second);
        connectivityChanged();
        // The exit list has three apps, separate from the five splash apps.
        assertEquals(3, list(stay, R.id.rv_exit_apps).getAdapter().getItemCount());
        stay.findViewById(R.id.btn_exit_no).performClick();
        assertTrue(stay.isFinishing());
        // Stay sets no result, so the code is RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stay).getResultCode());

        // A second exit screen built from the same intent checks the confirm path.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, toExit).setup().get();
        exit.findViewById(R.id.btn_exit_yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        // Delivering RESULT_OK to the second splash finishes it, but the first stays open until
        // its own result arrives.
        shadowOf(second).receiveResult(toExit, Activity.RESULT_OK, null);
        assertTrue(second.isFinishing());
        assertFalse(first.isFinishing());
        // Forwards the result code the second splash set before finishing, which must be RESULT_OK
        // for the first screen to close.
        shadowOf(first).receiveResult(toSecond, shadowOf(second).getResultCode(), null);
        assertTrue(first.isFinishing());
    }
}
