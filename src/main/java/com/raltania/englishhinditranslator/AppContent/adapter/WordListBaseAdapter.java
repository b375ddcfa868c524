/*
 * Backs the home screen's word list with two lists: the full list it was built with and a current
 * list that the filter replaces. Every count, item and row view reads the current list. Each
 * filter pass scans the full list, so both narrowing and widening the prefix work from all words.
 */
package com.raltania.englishhinditranslator.AppContent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.raltania.englishhinditranslator.AppContent.model.ListItem;
import com.raltania.englishhinditranslator.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row per dictionary word. The filter keeps the words whose English starts with the typed
 * text, case ignored, as the dictionary's LIKE search matches.
 */
public class WordListBaseAdapter extends BaseAdapter implements Filterable {
    private final List<ListItem> allItems;
    private List<ListItem> items;
    private final Context context;

    public WordListBaseAdapter(List<ListItem> items, Context context) {
        this.allItems = items;
        // Both fields start as the same list, so every word shows until a filter runs; the filter
        // never modifies allItems.
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current filtered list, so the same word gets a different id as
        // the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. The cast below requires the root of the row layout to be
        // a TextView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item, parent, false);
        }
        ((TextView) convertView).setText(items.get(position).EnglishWord);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes an empty prefix, which every word starts with, so all
                // words match. Lowercasing both sides with an English locale makes "Ap" match both
                // "apple" and "APPLE".
                String prefix = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ENGLISH);
                List<ListItem> matches = new ArrayList<>();
                for (ListItem item : allItems) {
                    if (item.EnglishWord.toLowerCase(Locale.ENGLISH).startsWith(prefix)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, swaps in the matching words and redraws the list;
                // results.count is not read.
                items = (List<ListItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
