/*
 * Robolectric tests that drive the app from its home screen through translation, saving a
 * favourite, and the favourite's detail screen. Each test clicks real views, takes the next screen
 * with next, and checks text, toasts, text-to-speech, the clipboard and the share intent.
 * Translation goes over HTTP to server, so results are awaited with waitUntil.
 */
package com.raltania.englishhinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

public class TranslatorTest extends AppTestBase {

    /** Home, translator button, the text typed and translated; returns the translator screen. */
    private Activity translate(Activity home, String text) throws Exception {
        home.findViewById(R.id.btn_translator).performClick();
        Activity translator = next(home);
        ((EditText) translator.findViewById(R.id.et_input)).setText(text);
        // The count is taken before the click so that toasts from earlier steps cannot end the
        // wait.
        final int toasts = ShadowToast.shownToastCount();
        translator.findViewById(R.id.btn_translate).performClick();
        final TextView result = translator.findViewById(R.id.tv_result);
        // Both exits are needed: blank input and failed requests show a toast with no result, and
        // would otherwise never end the wait.
        waitUntil(() -> result.length() > 0 || ShadowToast.shownToastCount() > toasts);
        return translator;
    }

    private Activity favourites(Activity home) throws Exception {
        home.findViewById(R.id.btn_fav_texts).performClick();
        return next(home);
    }

    @Test
    public void sentenceIsTranslated() throws Exception {
        Activity translator = translate(openHome(), "I love my friend.");
        assertEquals("मैं प्यार मेरा दोस्त.", ((TextView) translator.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void emptyTextOrFailedRequestSaysSo() throws Exception {
        Activity home = openHome();
        // A single space counts as empty, as the toast checked next shows.
        translate(home, " ");
        assertEquals("Please enter text to translate", ShadowToast.getTextOfLatestToast());
        // With the server stopped the next request fails, so the failure toast replaces a result.
        server.stop();
        translate(home, "hello");
        assertEquals("Translation failed, please check the connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTranslationIsListedAsFavourite() throws Exception {
        Activity home = openHome();
        Activity none = favourites(home);
        TextView empty = none.findViewById(R.id.tvFavorite);
        assertEquals("No Favorite Data Found", empty.getText().toString());
        // With no favourites, the list screen's adapter field adp holds a database that is already
        // closed, read here by reflection.
        assertFalse(((SQLiteDatabase) getField(getField(none, "adp"), "sqLiteDatabase")).isOpen());

        // Saves the translation from its own screen; favourites are then opened again from home.
        translate(home, "good morning").findViewById(R.id.btn_save_fav).performClick();
        Activity favourites = favourites(home);
        assertEquals(View.GONE, favourites.findViewById(R.id.tvFavorite).getVisibility());
        ListView list = favourites.findViewById(R.id.lvFavorite);
        assertEquals(1, list.getAdapter().getCount());
        // Each row shows the input, a blank line, then the translation.
        assertEquals("good morning\n\nअच्छा सुबह", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }

    @Test
    public void favouriteDetailSpeaksCopiesSharesAndRemoves() throws Exception {
        Activity home = openHome();
        translate(home, "good morning").findViewById(R.id.btn_save_fav).performClick();
        Activity favourites = favourites(home);
        shadowOf((ListView) favourites.findViewById(R.id.lvFavorite)).performItemClick(0);
        Activity detail = next(favourites);

        // Both languages are registered with the shadow before any speech, so that English and
        // Hindi both count as available.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ShadowTextToSpeech.addLanguageAvailability(new Locale("hi"));
        detail.findViewById(R.id.btnToSpeachTra1).performClick();
        TextToSpeech english = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test fires onInit by hand; spoken text and language are checked only after it.
        shadowOf(english).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("good morning", shadowOf(english).getLastSpokenText());
        assertEquals("en", shadowOf(english).getCurrentLanguage().getLanguage());
        detail.findViewById(R.id.btnToSpeachTra2).performClick();
        TextToSpeech hindi = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(hindi).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("अच्छा सुबह", shadowOf(hindi).getLastSpokenText());
        assertEquals("hi", shadowOf(hindi).getCurrentLanguage().getLanguage());

        detail.findViewById(R.id.btnCopyTra).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("अच्छा सुबह", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(R.id.btnShareTra).performClick();
        // Sharing starts a chooser, so the text is read from the intent wrapped in EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("अच्छा सुबह", share.getStringExtra(Intent.EXTRA_TEXT));

        // On an entry that is already saved this button removes it, as the toast shows.
        detail.findViewById(R.id.btnAddToFavoritesTra).performClick();
        assertEquals("Successfully removed from favorite", ShadowToast.getTextOfLatestToast());
        // Reopening favourites from home shows the empty message again after the removal.
        TextView empty = favourites(home).findViewById(R.id.tvFavorite);
        assertEquals("No Favorite Data Found", empty.getText().toString());
    }
}
