/*
 * Feeds a list view with the audiobooks held by the shared AudioBooksManager, reading the count
 * and items straight from its books list on each call. Each row reuses the passed-in view when
 * there is one, sets the title in the light Source Sans font and has Picasso load the cover from
 * the book's coverHref. Item IDs are the books' bookId values.
 */
package com.o16i.languagereadingbooks.adapters;

import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;
import com.o16i.languagereadingbooks.library.models.AudioBook;
import com.squareup.picasso.Picasso;

public class AudioFragmentAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    public AudioFragmentAdapter() {
        layoutInflater = LayoutInflater.from(LRBApp.getInstance().getApplicationContext());
    }

    @Override
    public int getCount() {
        return LRBApp.getInstance().audioBooksManager.books.size();
    }

    @Override
    public Object getItem(int i) {
        return LRBApp.getInstance().audioBooksManager.books.get(i);
    }

    @Override
    public long getItemId(int i) {
        // hasStableIds returns false, so the list view does not rely on these IDs to keep rows
        // across data changes.
        return ((AudioBook)getItem(i)).bookId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View resultView = view;
        if (resultView == null) {
            // Inflated with no parent, so the layout params on the layout's root are not applied.
            resultView = layoutInflater.inflate(R.layout.list_view_book, null);
        }

        ImageView bookCoverView = resultView.findViewById(R.id.listViewBookImageView);
        TextView bookTitleView = resultView.findViewById(R.id.listViewBookName);
        AudioBook book = (AudioBook)getItem(i);
        bookTitleView.setText(book.title);
        // A new Typeface is created from the asset each time a row is bound.
        bookTitleView.setTypeface(Typeface.createFromAsset(LRBApp.getInstance().getAssets(),"Fonts/SourceSansPro-Light.ttf"));


        // Picasso cancels any earlier request into the same ImageView, so a recycled row does not
        // end up with the previous book's cover.
        Picasso.get().load(book.coverHref).into(bookCoverView);

        return resultView;
    }

    @Override
    public int getItemViewType(int i) {
        // getViewTypeCount is 1, and the type must lie in 0 to count minus 1.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        super.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        super.unregisterDataSetObserver(dataSetObserver);
    }
}
