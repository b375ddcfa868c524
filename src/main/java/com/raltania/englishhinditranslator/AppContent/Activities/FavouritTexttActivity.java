/*
 * Shows the stored favorite translations as a list and opens the tapped one in
 * TranslatelangActivity. getList passes "1" to SQLiteAdapter.Favoritelist, turns each returned row
 * into a Message, stores the result in the shared static Data.favoritelist and hands that same
 * list to a new ListAdapter. The list is rebuilt in onCreate, onRestart and onResume, so changes
 * made on the detail screen show up on return. Row taps read Data.favoritelist by position, so it
 * has to hold the list the adapter is showing.
 */
package com.raltania.englishhinditranslator.AppContent.Activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltania.englishhinditranslator.AppContent.Utils.Data;
import com.raltania.englishhinditranslator.AppContent.adapter.SQLiteAdapter;
import com.raltania.englishhinditranslator.AppContent.model.Message;
import com.raltania.englishhinditranslator.R;

import java.util.ArrayList;

public class FavouritTexttActivity extends AppCompatActivity {

    private ListView favoriteList;
    /**
     * Opened for reading and closed again inside each getfavoritelist call.
     */
    private SQLiteAdapter adp;
    private TextView tvFavorite;
    ImageView btnBack;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourit_textt);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(getColoredArrow());
            // The title is parsed as HTML so the font tag renders it in white.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Favorite List</font>"));
        }
                // Must exist before getList runs, because getfavoritelist reads through it.
                adp=new SQLiteAdapter(getApplicationContext());
        tvFavorite = findViewById(R.id.tvFavorite);
        favoriteList = findViewById(R.id.lvFavorite);
        // An exception while reading is printed and the screen stays up; Data.favoritelist is then
        // left as the empty list set at the start of getList.
        try {
            getList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        favoriteList.setOnItemClickListener(new showDetail());
        btnBack = findViewById(R.id.ivBack);
        btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    	/**
    	 * Wraps the back arrow so it can be tinted white through DrawableCompat; mutate keeps the
    	 * tint from reaching other users of the drawable's shared state.
    	 */
    	private Drawable getColoredArrow() {
    		Drawable arrow = getResources().getDrawable(R.drawable.mback);
    		Drawable wrappedDrawable = DrawableCompat.wrap(arrow);
    		if (arrow != null && wrappedDrawable != null) {
    			arrow.mutate();
    			DrawableCompat.setTint(wrappedDrawable, Color.WHITE);
    		}
    		return wrappedDrawable;
    	}
    
    private void getList() {
        // The empty list is replaced straight away by the query result; it only remains if
        // getfavoritelist throws.
        Data.favoritelist = new ArrayList<Message>();
        Data.favoritelist=getfavoritelist("1");
        
        // A new adapter is set on each call rather than updating the old one, so the ListView
        // always shows the list just read.
        favoriteList.setAdapter(new ListAdapter(getApplicationContext(),
                Data.favoritelist));

    }
    
  
    
    @SuppressLint("WrongConstant")
	private ArrayList<Message> getfavoritelist(String fav) {
        ArrayList<Message> objList = new ArrayList<Message>();
        
        adp.openToRead();
        Cursor cursor = adp.Favoritelist(fav);
        // The loop reads the current row and then advances, running exactly getCount times; for 3
        // rows it reads positions 0, 1 and 2.
        cursor.moveToFirst();
        
        if (cursor.getCount() > 0) {
            tvFavorite.setVisibility(View.GONE);
            for (int i = 0; i < cursor.getCount(); i++) {
                
                

                Message objMessage = new Message();
                String id = cursor.getString(cursor.getColumnIndex("_id")).trim();
                String strlang1 = cursor.getString(cursor.getColumnIndex("strlang1")).trim();
                String strlang2 = cursor.getString(cursor.getColumnIndex("strlang2")).trim();
                String taglang1 = cursor.getString(cursor.getColumnIndex("taglang1")).trim();
                String taglang2 = cursor.getString(cursor.getColumnIndex("taglang2")).trim();
                String fav1 = cursor.getString(cursor.getColumnIndex("fav")).trim();
                
               
                objMessage.setID(id);
                objMessage.setStrLang1(strlang1);
                objMessage.setStrLang2(strlang2);
                objMessage.setTagLang1(taglang1);
                objMessage.setTagLang2(taglang2);
                objMessage.setFav(fav1);
                
                objList.add(objMessage);
                cursor.moveToNext();
            }
        } else {
            tvFavorite.setText("No Favorite Data Found");
            tvFavorite.setVisibility(View.VISIBLE);
        }
        // Reached after both the found and the empty branch, so cursor and adapter are closed
        // either way.
        cursor.close();
        adp.close();

        return objList;
    }
    
    /**
     * Renders each Message as source text above its translation. getItem and getItemId return
     * placeholders, so the tap handler works from Data.favoritelist instead.
     */
    public class ListAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Message> objlist;

        public ListAdapter(Context context, ArrayList<Message> objlist) {
            this.context = context;
            this.objlist = objlist;

        }

        @Override
        public int getCount() {
            return objlist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View child, ViewGroup parent) {
        	
     
        	LayoutInflater inflator=(LayoutInflater)context.
        			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            // A new row view is inflated on every call; the recycled child view passed in is not
            // reused.
            View rowview=inflator.inflate(R.layout.row_list_item, null);
            TextView rowText = rowview.findViewById(R.id.tvText);
            SpannableStringBuilder cs = new  SpannableStringBuilder(); 
            
           
            // Two newlines leave a blank line between source and translation: strLang1 "hi" and
            // strLang2 "x" give "hi\n\nx", with only the "x" colored.
            SpannableString str1 = new SpannableString(objlist.get(position).getStrLang1().toString()+"\n\n"); 
            cs.append(str1);
            
            // Translated text is shown in the accent color
            SpannableString str2 = new SpannableString(objlist.get(position).getStrLang2().toString()); 
            str2.setSpan(new ForegroundColorSpan(Color.parseColor("#f50057")), 0, str2.length(), 0); 
            cs.append(str2);
            
            // Size comes from the shared Data.fontsize, applied in scaled pixels so it follows the
            // user's font scale.
            rowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Data.fontsize);
 
            rowText.setText(cs, TextView.BufferType.SPANNABLE);
            return rowview;
        }
    }
    
    /**
     * Opens the tapped favorite, passing every Message field as a string extra under the keys
     * TranslatelangActivity reads.
     */
    class showDetail implements AdapterView.OnItemClickListener {
		@SuppressLint("WrongConstant")
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
		
        Intent intent=new Intent(FavouritTexttActivity.this,TranslatelangActivity.class);
		
		intent.putExtra("ID", Data.favoritelist.get(position).getID());
		intent.putExtra("strLang1", Data.favoritelist.get(position).getStrLang1());
		intent.putExtra("strLang2", Data.favoritelist.get(position).getStrLang2());
		intent.putExtra("tagLang1", Data.favoritelist.get(position).getTagLang1());
		intent.putExtra("tagLang2", Data.favoritelist.get(position).getTagLang2());
		intent.putExtra("Fav", Data.favoritelist.get(position).getFav());
		
		// With CLEAR_TOP, if a TranslatelangActivity is already in the task, the activities above
		// it are removed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		startActivity(intent);
		}
		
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
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The action-bar up button is treated as a back press; the item is then still passed to
		// the base class.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on return from another screen, so a favorite removed on the detail screen drops
		// out of the list.
		try {
			getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
