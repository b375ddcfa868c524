/*
 * Shows one dictionary entry received as the "word" extra: the English word in a text view and its
 * Hindi meanings as list rows, split on commas. A favourite checkbox writes its state back through
 * DatabaseHelper. Copy and share both use the text "English => Hindi". The speaker button reads
 * the English word aloud through a TextToSpeech engine that init creates and onDestroy shuts down.
 * When the engine starts and US English is available, onInit enables the speaker button; otherwise
 * it only logs.
 */
package com.raltania.englishhinditranslator.AppContent.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltania.englishhinditranslator.AppContent.Utils.ShareAndCopy;
import com.raltania.englishhinditranslator.AppContent.database.DatabaseHelper;
import com.raltania.englishhinditranslator.AppContent.model.ListItem;
import com.raltania.englishhinditranslator.R;

import java.util.Locale;

public class DetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    TextView selectedWordText;
    ListView meaningList;
    Toolbar toolbar;
    ListItem item;
    CheckBox favCheckBox;
    ImageView voiceImage;
    ImageView copyImage;
    ImageView shareImage;
    ImageView clicked;
    ImageView unclick;
    boolean ready = true;
    Handler handler = new Handler();

    private TextToSpeech tts;

    /**
     * Needs item to be set already, so onCreate reads the extra before calling this. The engine's
     * onInit callback uses voiceImage, which is assigned a few lines later in this method.
     */
    private void init()
    {
        tts = new TextToSpeech(this, this);
        selectedWordText = findViewById(R.id.selected_word_txt);
        selectedWordText.setText(item.EnglishWord);
        voiceImage = findViewById(R.id.voice_img);
        copyImage = findViewById(R.id.copy_img);
        shareImage = findViewById(R.id.share_img);
        favCheckBox = findViewById(R.id.fav_img);
        // "1" marks a favourite; for any other value the box keeps its layout default.
        if(item.Fav.equals("1"))
            favCheckBox.setChecked(true);
        favCheckBox.setOnClickListener(new FavClickListener());
        shareImage.setOnClickListener(new ShareClickListener());
        copyImage.setOnClickListener(new CopyClickListener());
        voiceImage.setOnClickListener(new SpeakClickListener());
        meaningList = findViewById(R.id.meaingList);
        // Each comma-separated part becomes one row, and spaces are kept: "ghar, makaan" gives
        // "ghar" and " makaan".
        meaningList.setAdapter(new ArrayAdapter<>(
                getApplicationContext(), R.layout.simple_list_item,item.HindiWord.split(",")));
    }

    private void speakOut() {

        // QUEUE_FLUSH drops any speech still queued or playing, so repeated taps restart the word
        // instead of stacking it.
        tts.speak(item.EnglishWord, TextToSpeech.QUEUE_FLUSH, null);

    }

    class FavClickListener implements View.OnClickListener{
        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {
            DatabaseHelper helper = new DatabaseHelper(DetailActivity.this);
            // Writes a new ListItem with the same word id and the flag "1" or "0" taken from the
            // box state after the click.
            if(favCheckBox.isChecked())
                helper.updateRecord(new ListItem(item.EnglishWord, item.HindiWord, item.WordId, "1"));
            else
                helper.updateRecord(new ListItem(item.EnglishWord, item.HindiWord, item.WordId, "0"));
        }
    }

    class ShareClickListener implements View.OnClickListener{

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {
            String shareText = item.EnglishWord + " => " + item.HindiWord;
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_MULTIPLE_TASK are set on the inner intent,
            // and the chooser wraps it for app selection.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent, "Share To.."));
        }
    }

    class CopyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            ShareAndCopy.Copyclipbord(getApplicationContext(), item.EnglishWord + " => " + item.HindiWord);
        }
    }

    class SpeakClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            speakOut();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // init reads this item's fields directly, so the activity must be started with a ListItem
        // in the "word" extra.
        item = (ListItem)getIntent().getSerializableExtra("word");
        ImageView back = findViewById(R.id.ivBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        init();

    }

    class DetailBackClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            // LANG_MISSING_DATA and LANG_NOT_SUPPORTED mean US English cannot be spoken, so the
            // button is not enabled in those cases.
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                voiceImage.setEnabled(true);
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Shuts the engine down so its text-to-speech service connection goes with the activity.
    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }
}
