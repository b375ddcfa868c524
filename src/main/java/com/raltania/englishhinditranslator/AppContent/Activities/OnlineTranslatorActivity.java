/*
 * Takes English text, either typed or passed in from the capture screen, and sends it as a GET
 * request through a static Volley queue. It then shows the returned translation. The queue is
 * built on the first onCreate in the process and reused on later visits. Saving reads whatever
 * result is on screen, so the save button has effect only once a response has filled the result
 * view with non-empty text.
 */
package com.raltania.englishhinditranslator.AppContent.Activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.raltania.englishhinditranslator.AppContent.adapter.SQLiteAdapter;
import com.raltania.englishhinditranslator.R;

import org.json.JSONObject;

/**
 * Translates English text to Hindi through the translation service and saves the pair as a
 * favourite. CaptureActivity hands its recognised text over as the "ocrdata" extra.
 */
public class OnlineTranslatorActivity extends AppCompatActivity implements View.OnClickListener {
    /** The translation service. A setting: it points at this machine, where the stub server listens. */
    public static String translateURL = "http://localhost:8080/translate";
    private EditText inputText;
    private TextView resultText;
    // One queue on the application context serves every visit to this screen.
    private static RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_translator);
        inputText = findViewById(R.id.et_input);
        resultText = findViewById(R.id.tv_result);
        // Built on the application context rather than the activity, so the static queue does not
        // keep a finished activity alive. Only the first onCreate in the process creates it.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The extra is null when the home screen starts this activity without one, and the input
        // field then stays empty.
        String ocrData = getIntent().getStringExtra("ocrdata");
        if (ocrData != null) {
            inputText.setText(ocrData);
        }
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.btn_translate).setOnClickListener(this);
        findViewById(R.id.btn_save_fav).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btn_translate:
                translate();
                break;
            case R.id.btn_save_fav:
                saveFavourite();
                break;
        }
    }

    private void translate() {
        // Trimming makes whitespace-only input count as empty, so it is rejected with a toast
        // before any request is made.
        String text = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "Please enter text to translate", Toast.LENGTH_SHORT).show();
            return;
        }
        // Uri.encode percent-escapes the text so spaces and symbols survive the query string; e.g.
        // "good morning" is sent as q=good%20morning.
        String url = translateURL + "?sl=en&tl=hi&q=" + Uri.encode(text);
        // A null body makes this a plain GET. Volley delivers both listeners on the main thread,
        // so they may touch views directly.
        requestQueue.add(new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString gives an empty string when the key is missing, which leaves
                        // the result blank and so keeps saveFavourite from storing anything.
                        resultText.setText(response.optString("translatedText"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(OnlineTranslatorActivity.this, "Translation failed, please check the connection", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private void saveFavourite() {
        String translation = resultText.getText().toString();
        if (TextUtils.isEmpty(translation)) {
            Toast.makeText(this, "Translate the text first", Toast.LENGTH_SHORT).show();
            return;
        }
        SQLiteAdapter adp = new SQLiteAdapter(getApplicationContext());
        adp.openToWrite();
        // The English side is read from the input again at save time, not remembered from the
        // translate call. Fav rewrites the flag of an identical existing pair instead of adding a
        // second row.
        adp.Fav(inputText.getText().toString().trim(), translation, "en", "hi", "1");
        adp.close();
        Toast.makeText(this, "Successfully added to favorite", Toast.LENGTH_SHORT).show();
    }
}
