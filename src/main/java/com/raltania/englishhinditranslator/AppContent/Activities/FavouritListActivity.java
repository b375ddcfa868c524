/*
 * Lists the words marked as favourites, loaded from DatabaseHelper.getFavList into a
 * WordListBaseAdapter. Tapping a row opens DetailActivity with that row's ListItem as the "word"
 * extra, and the back button finishes this screen.
 */
package com.raltania.englishhinditranslator.AppContent.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.raltania.englishhinditranslator.AppContent.adapter.WordListBaseAdapter;
import com.raltania.englishhinditranslator.AppContent.database.DatabaseHelper;
import com.raltania.englishhinditranslator.AppContent.model.ListItem;
import com.raltania.englishhinditranslator.R;

public class FavouritListActivity extends AppCompatActivity {
    ListView favList;
    ImageView backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourit_list);
        favList = findViewById(R.id.favlist);
        setListData();
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The query runs only here, from onCreate, so the list shows the favourites as they stood when
     * the activity was created.
     */
    private void setListData() {

        WordListBaseAdapter adapter = new WordListBaseAdapter(new DatabaseHelper(getApplicationContext()).getFavList(), getApplicationContext());

        favList.setAdapter(adapter);
        favList.setTextFilterEnabled(true);
        favList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The cast to ListItem selects the Serializable putExtra overload that
                // DetailActivity reads back with getSerializableExtra.
                startActivity(new Intent(FavouritListActivity.this, DetailActivity.class).
                        putExtra("word",
                                (ListItem)parent.getItemAtPosition(position)));
            }});
    }
}
