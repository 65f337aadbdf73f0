/*
 * Shows a caller-supplied list of LRBMenuItem entries as text rows in regular Source Sans.
 */
package com.o16i.languagereadingbooks.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;
import com.o16i.languagereadingbooks.library.models.LRBMenuItem;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so edits to that list change what getCount and
     * getView return; the list view redraws only after notifyDataSetChanged.
     */
    public ArrayList<LRBMenuItem> items;

    private LayoutInflater layoutInflater;

    public MenuAdapter(ArrayList<LRBMenuItem> items) {
        this.items = items;
        layoutInflater = LayoutInflater.from(LRBApp.getInstance().getApplicationContext());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows report ID 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View currentView = view;

        if (currentView == null)
            currentView = layoutInflater.inflate(R.layout.list_view_menu, null);

        TextView textView = currentView.findViewById(R.id.menuTextView);

        LRBMenuItem menu = (LRBMenuItem)this.getItem(i);
        // Only the title is shown; no other field of the item affects the row.
        textView.setText(menu.title);

        textView.setTypeface(Typeface.createFromAsset(LRBApp.getInstance().getAssets(),"Fonts/SourceSansPro-Regular.ttf"));

        return currentView;
    }
}
