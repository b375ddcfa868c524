/*
 * Shows one saved translation pair, reading both texts, their language tags and the favorite flag
 * from the launching intent. The source text and its tag drive inputTts, the translated text and
 * its tag drive resultTts; each speak button builds a fresh engine whose init listener sets the
 * locale and then speaks. The copy and share buttons act on the translated text only. The favorite
 * button writes the pair back through SQLiteAdapter.Fav with a "0" or "1" flag and keeps the local
 * fav field in step, and onDestroy stops and shuts down both engines.
 */
package com.raltania.englishhinditranslator.AppContent.Activities;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltania.englishhinditranslator.AppContent.Utils.Data;
import com.raltania.englishhinditranslator.AppContent.adapter.SQLiteAdapter;
import com.raltania.englishhinditranslator.R;

import java.util.Locale;

public class TranslatelangActivity extends AppCompatActivity {

	private TextView tvOutputResult;
	private ImageView btnToSpeach1, btnCopy, btnShare, btnAddToFavorites,
			btnToSpeach2;
	private TextView tvOutput;
	/**
	 * Filled from intent extras in onCreate; the tags serve as language codes for the speech
	 * locales.
	 */
	private String strLang1, strLang2, tagLang1, tagLang2;
	private SQLiteAdapter adp;
	private String fav;
	/**
	 * One engine per side, each replaced on every speak tap and released in onDestroy.
	 */
	private TextToSpeech inputTts, resultTts;
	ImageView btnBack;
	/**
	 * Returns the framework back arrow wrapped and tinted white through DrawableCompat.
	 */
	private Drawable getColoredArrow() {
		Drawable arrow = getResources().getDrawable(
				R.drawable.abc_ic_ab_back_material);
		Drawable wrappedDrawable = DrawableCompat.wrap(arrow);
		if (arrow != null && wrappedDrawable != null) {
			arrow.mutate();
			DrawableCompat.setTint(wrappedDrawable, Color.WHITE);
		}
		return wrappedDrawable;
	}
	/**
	 * Called only from SpeakInputInitListener, after the engine is ready and its language is set;
	 * QUEUE_FLUSH drops anything still queued.
	 */
	private void speakOut() {
		inputTts.speak(tvOutput.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
		}
	/**
	 * A new engine is created on every tap, and the one before it is shut down. Speech starts only
	 * in the init callback, after the engine is ready.
	 */
	protected void initResultTts() {
		if (resultTts != null)
			resultTts.shutdown();
		resultTts = new TextToSpeech(this, new SpeakResultInitListener());
	}
	
	/**
	 * Same pattern for the translated text, called from SpeakResultInitListener once resultTts is
	 * ready.
	 */
	protected void speakResult() {
		resultTts.speak(tvOutputResult.getText().toString(),
				TextToSpeech.QUEUE_FLUSH, null);
	}
	/**
	 * Mirror of initResultTts for the source text; speech runs from SpeakInputInitListener.
	 */
	protected void initInputTts() {
		if (inputTts != null)
			inputTts.shutdown();
		inputTts = new TextToSpeech(this, new SpeakInputInitListener());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translatelang);
		 btnBack = findViewById(R.id.back3);
	       
			// Routes through onBackPressed, like the action-bar up button.
			btnBack.setOnClickListener(new BackClickListener());
		adp = new SQLiteAdapter(getApplicationContext());
		strLang1 = getIntent().getStringExtra("strLang1");
		strLang2 = getIntent().getStringExtra("strLang2");
		tagLang1 = getIntent().getStringExtra("tagLang1");
		tagLang2 = getIntent().getStringExtra("tagLang2");
		// Read by the favorite listener on its first tap; later taps use the value that listener
		// last wrote.
		fav = getIntent().getStringExtra("Fav");
		btnToSpeach1 = findViewById(R.id.btnToSpeachTra1);
		btnCopy = findViewById(R.id.btnCopyTra);
		btnShare = findViewById(R.id.btnShareTra);
		btnAddToFavorites = findViewById(R.id.btnAddToFavoritesTra);
		btnToSpeach2 = findViewById(R.id.btnToSpeachTra2);
		tvOutput = findViewById(R.id.tvOutput);
		// Both text views take the shared Data.fontsize in scaled pixels.
		tvOutput.setTextSize(TypedValue.COMPLEX_UNIT_SP, Data.fontsize);
		tvOutput.setText(strLang1);
		tvOutputResult = findViewById(R.id.tvOutputResult);
		tvOutputResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, Data.fontsize);
		tvOutputResult.setText(strLang2);
		btnAddToFavorites.setOnClickListener(new FavoriteClickListener());
		Locale locale1 = new Locale(tagLang1);
		locale1.getDisplayLanguage(locale1);
		Locale locale2 = new Locale(tagLang2);
		locale2.getDisplayLanguage(locale2);
		btnCopy.setOnClickListener(new CopyClickListener());
		btnShare.setOnClickListener(new ShareClickListener());
		btnToSpeach2.setOnClickListener(new SpeakResultClickListener());
		btnToSpeach1.setOnClickListener(new SpeakInputClickListener());
	}

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	
	@Override
	public void onDestroy() {
		// Either engine may still be null if its speak button was never tapped. Both are stopped
		// and shut down before super.onDestroy, releasing their speech service connections.
		if (inputTts != null) {
			inputTts.stop();
			inputTts.shutdown();
		}
		if (resultTts != null) {
			resultTts.stop();
			resultTts.shutdown();
		}

		super.onDestroy();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		finish();
	}

	/**
	 * Runs once the engine made in initInputTts is ready. A status other than SUCCESS does
	 * nothing; missing or unsupported language data shows a toast instead of speaking. For example
	 * tagLang1 "en" becomes new Locale("en").
	 */
	class SpeakInputInitListener implements TextToSpeech.OnInitListener {
		@SuppressLint("WrongConstant")
		@Override
		public void onInit(int status) {
			if (status == TextToSpeech.SUCCESS) {
				int result = inputTts.setLanguage(new Locale(tagLang1));
				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Toast.makeText(getApplicationContext(),
							"This Language is not supported", Toast.LENGTH_SHORT)
							.show();
				} else {
					speakOut();
				}
			}
		}
	}

	/**
	 * Same checks for resultTts, using tagLang2 and the translated text.
	 */
	class SpeakResultInitListener implements TextToSpeech.OnInitListener {
		@SuppressLint("WrongConstant")
		@Override
		public void onInit(int status) {
			if (status == TextToSpeech.SUCCESS) {
				int result = resultTts.setLanguage(new Locale(tagLang2));
				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
					Toast.makeText(getApplicationContext(),
							"This Language is not supported", Toast.LENGTH_SHORT)
							.show();
				} else {
					speakResult();
				}
			}
		}
	}

	class SpeakInputClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			initInputTts();
		}
	}

	class SpeakResultClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			initResultTts();
		}
	}

	/**
	 * Shares only the translated text as plain text, through a chooser titled with the app name.
	 */
	class ShareClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = tvOutputResult.getText().toString();
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					"Share translated text");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, getResources()
					.getString(R.string.app_name)));
		}
	}

	class CopyClickListener implements View.OnClickListener {
		@SuppressLint("WrongConstant")
		@Override
		public void onClick(View v) {
			// Copies the translated text, not the source, under the clip label "Text Label".
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Text Label",
					tvOutputResult.getText().toString());
			clipboard.setPrimaryClip(clip);
			Toast.makeText(getApplicationContext(), "Copied to Clipboard!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Nothing is written when the translation is empty. fav starts from the intent and follows
	 * each write, so the next tap undoes the last one.
	 */
	class FavoriteClickListener implements View.OnClickListener {
		@SuppressLint("WrongConstant")
		@Override
		public void onClick(View v) {
			// Opened for writing on every tap, even when the translation is empty and nothing gets
			// written.
			adp.openToWrite();

			// Toggles the favorite flag: "1" marks a favorite, "0" removes it
			if (tvOutputResult.getText().toString().length() > 0) {
				// With fav "1", the first tap writes "0" and sets fav to "0", so a second tap
				// writes "1" again.
				if (fav.equalsIgnoreCase("1")) {
					// Both texts are trimmed before the write, so the stored text can differ from
					// the displayed one by surrounding spaces.
					adp.Fav(tvOutput.getText().toString().trim(),
							tvOutputResult.getText().toString().trim(),
							tagLang1, tagLang2, "0");
					fav = "0";
					Toast.makeText(TranslatelangActivity.this,
							"Successfully removed from favorite", Toast.LENGTH_SHORT).show();
					
				} else {
					adp.Fav(tvOutput.getText().toString().trim(),
							tvOutputResult.getText().toString().trim(),
							tagLang1, tagLang2, "1");
					fav = "1";
					Toast.makeText(TranslatelangActivity.this,
							"Successfully added to favorite", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
			}
	}
}
