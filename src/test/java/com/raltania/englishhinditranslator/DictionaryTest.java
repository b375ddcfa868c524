/*
 * Exercises the home word list, the word detail screen and the favourites screen against the app's
 * database, going through the screens the way a user would. search types into the filter field and
 * then polls until the list reaches the expected count, because the filter answers off the main
 * thread. openWord narrows the list to a single match and opens it. The counts used here, 42 words
 * in all and 7 beginning with "Wa", are fixed expectations about the database's contents.
 */
package com.raltania.englishhinditranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltania.englishhinditranslator.AppContent.database.DatabaseHelper;
import com.raltania.englishhinditranslator.AppContent.model.ListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

public class DictionaryTest extends AppTestBase {

    /**
     * Collects the English words in adapter order; every item must be a ListItem, or the cast
     * throws.
     */
    private static List<String> words(ListView list) {
        List<String> words = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            words.add(((ListItem) adapter.getItem(i)).EnglishWord);
        }
        return words;
    }

    private static void search(Activity home, String text, int expected) throws Exception {
        final ListView list = home.findViewById(R.id.word_list);
        ((EditText) home.findViewById(R.id.et_search)).setText(text);
        // Polls up to 100 times at 50 ms and then fails with "timed out" if the count never
        // matches.
        waitUntil(() -> list.getAdapter().getCount() == expected);
    }

    /** Home, search for the word, tap it: its detail screen. */
    private Activity openWord(Activity home, String word) throws Exception {
        // Expects exactly one match, so the word given must not be the prefix of any other entry.
        search(home, word, 1);
        shadowOf((ListView) home.findViewById(R.id.word_list)).performItemClick(0);
        return next(home);
    }

    @Test
    public void searchListsOnlyMatchingWords() throws Exception {
        Activity home = openHome();
        ListView list = home.findViewById(R.id.word_list);
        // Matching ignores case: "ap" finds "Apple" and "April".
        search(home, "ap", 2);
        assertEquals(Arrays.asList("Apple", "April"), words(list));
        search(home, "Wa", 7);
        for (String word : words(list)) {
            assertTrue(word, word.startsWith("Wa"));
        }
        // Clearing the text brings back the full list of 42.
        search(home, "", 42);
    }

    @Test
    public void tappedWordShowsItsMeaningsOneARow() throws Exception {
        Activity detail = openWord(openHome(), "Water");
        ListView meanings = detail.findViewById(R.id.meaingList);
        assertEquals(2, meanings.getAdapter().getCount());
        // The meanings are one per row, so index 1 is the second meaning, the one after "पानी" in
        // the shared text below.
        assertEquals("जल", meanings.getAdapter().getItem(1));
    }

    @Test
    public void favouriteIsSavedListedAndRemoved() throws Exception {
        Activity home = openHome();
        Activity detail = openWord(home, "Water");
        CheckBox favourite = detail.findViewById(R.id.fav_img);
        assertFalse(favourite.isChecked());
        // The click both checks the box and saves the favourite, as the fresh favourites screen
        // then shows.
        favourite.performClick();

        // Each click opens a new favourites screen, so its list reflects what is stored at that
        // moment.
        home.findViewById(R.id.btn_fav_words).performClick();
        Activity favourites = next(home);
        ListView favList = favourites.findViewById(R.id.favlist);
        assertEquals(Arrays.asList("Water"), words(favList));
        shadowOf(favList).performItemClick(0);
        Activity again = next(favourites);
        favourite = again.findViewById(R.id.fav_img);
        assertTrue(favourite.isChecked());
        // Unchecking removes the favourite, so the next favourites screen lists nothing.
        favourite.performClick();

        home.findViewById(R.id.btn_fav_words).performClick();
        assertEquals(0, ((ListView) next(home).findViewById(R.id.favlist)).getAdapter().getCount());
    }

    @Test
    public void wordIsSharedCopiedAndSpoken() throws Exception {
        Activity detail = openWord(openHome(), "Water");
        detail.findViewById(R.id.share_img).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Shared and copied texts use the form "word => meanings", with the meanings joined by
        // commas.
        assertEquals("Water => पानी,जल", share.getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.copy_img).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Water => पानी,जल", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test reports a successful init itself before tapping speak, since the word is spoken
        // only after that.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        detail.findViewById(R.id.voice_img).performClick();
        assertEquals("Water", shadowOf(tts).getLastSpokenText());
        // Destroying the detail screen must shut down its speech engine.
        new Instrumentation().callActivityOnDestroy(detail);
        assertTrue(shadowOf(tts).isShutdown());
    }

    @Test
    public void lookupByIdFindsItsWordOrNothing() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(app);
        // Prepares the database before any lookup.
        helper.createDataBase();
        assertEquals("Water", helper.getLikeDataFromId("39").EnglishWord);
        // An id that matches no row yields null rather than an exception.
        assertNull(helper.getLikeDataFromId("no such id"));
    }
}
