/*
 * Prepares the bundled dictionary database and lists its words, narrowing the list by the prefix
 * typed in the search field. A tapped word opens a detail screen, and four buttons lead to the
 * translator, camera capture and the two favourite lists. The database is created and opened once
 * in onCreate. The adapter is rebuilt on every onResume and the current search text is applied
 * again, so the text watcher always filters whichever adapter is current.
 */
package com.raltania.englishhinditranslator.AppContent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.raltania.englishhinditranslator.AppContent.adapter.WordListBaseAdapter;
import com.raltania.englishhinditranslator.AppContent.database.DatabaseHelper;
import com.raltania.englishhinditranslator.AppContent.model.ListItem;
import com.raltania.englishhinditranslator.R;

import java.io.IOException;

/**
 * The home screen: prepares the dictionary, lists its words filtered by the search field, and
 * opens the translator, the camera and the two favourite lists.
 */
public class Select_option extends AppCompatActivity implements View.OnClickListener {
    private DatabaseHelper databaseHelper;
    private ListView wordList;
    private EditText searchText;
    private WordListBaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_option);
        databaseHelper = new DatabaseHelper(this);
        // A failure to create the database is only logged, and openDataBase runs regardless.
        try {
            databaseHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        databaseHelper.openDataBase();
        wordList = findViewById(R.id.word_list);
        searchText = findViewById(R.id.et_search);
        // afterTextChanged uses the adapter field, which onResume sets before the screen can take
        // input.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filter runs performFiltering off the main thread and publishes the result back
                // on it, so the list changes shortly after typing, not inside this call.
                adapter.getFilter().filter(s);
            }
        });
        wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition reads the adapter's filtered list, so the position matches the
                // row on screen. Passing a ListItem as an extra compiles only because ListItem is
                // Parcelable or Serializable.
                startActivity(new Intent(Select_option.this, DetailActivity.class)
                        .putExtra("word", (ListItem) parent.getItemAtPosition(position)));
            }
        });
        findViewById(R.id.btn_translator).setOnClickListener(this);
        findViewById(R.id.btn_camera).setOnClickListener(this);
        findViewById(R.id.btn_fav_words).setOnClickListener(this);
        findViewById(R.id.btn_fav_texts).setOnClickListener(this);
    }

    /**
     * The words are read again each time the screen comes back, so a changed favourite shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adapter = new WordListBaseAdapter(databaseHelper.getAllData(), this);
        wordList.setAdapter(adapter);
        // Applying the current search text again keeps the fresh adapter showing the same subset
        // as before; an empty field matches every word.
        adapter.getFilter().filter(searchText.getText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_translator:
                startActivity(new Intent(this, OnlineTranslatorActivity.class));
                break;
            case R.id.btn_camera:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
            case R.id.btn_fav_words:
                startActivity(new Intent(this, FavouritListActivity.class));
                break;
            case R.id.btn_fav_texts:
                startActivity(new Intent(this, FavouritTexttActivity.class));
                break;
        }
    }
}
