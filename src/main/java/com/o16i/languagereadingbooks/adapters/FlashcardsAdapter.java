/*
 * Lists the flashcard apps from the shared FlashcardAppsManager, each row showing the app's name
 * in regular Source Sans and an icon that Picasso loads from the app's bundled assets.
 */
package com.o16i.languagereadingbooks.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;
import com.o16i.languagereadingbooks.models.FlashcardApp;
import com.squareup.picasso.Picasso;

public class FlashcardsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    public FlashcardsAdapter() {
        layoutInflater = LayoutInflater.from(LRBApp.getInstance().getApplicationContext());
    }

    @Override
    public int getCount() {
        return LRBApp.getInstance().flashcardAppsManager.apps.size();
    }

    @Override
    public Object getItem(int index) {
        return LRBApp.getInstance().flashcardAppsManager.apps.get(index);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports ID 0, so IDs cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View currentView = view;

        // Rows are recycled: a non-null view is rebound rather than inflated again.
        if (currentView == null)
            currentView = layoutInflater.inflate(R.layout.list_view_flashcards, null);

        TextView textView = currentView.findViewById(R.id.flashcardTextView);
        ImageView imageView = currentView.findViewById(R.id.flashcardAppIcon);

        FlashcardApp app = (FlashcardApp)this.getItem(i);
        textView.setText(app.AppName);
        Picasso.get().load("file:///android_asset/FlashcardIcons/"+app.AppIcon+".jpg").into(imageView);

        textView.setTypeface(Typeface.createFromAsset(LRBApp.getInstance().getAssets(),"Fonts/SourceSansPro-Regular.ttf"));

        return currentView;
    }
}
