/*
 * Fills a list view with the written books held by the shared BooksManager, showing each one as
 * its ID and name in light Source Sans, with a cover image from the app's assets. Covers are
 * looked up by bookUid, while the row title and the item ID use bookId.
 */
package com.o16i.languagereadingbooks.adapters;

import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;
import com.o16i.languagereadingbooks.library.models.Book;
import com.squareup.picasso.Picasso;

/**
 * Lists written books from the shared BooksManager without a copy, so count and items always
 * reflect that list directly.
 */
public class WrittenFragmentAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    public WrittenFragmentAdapter() {
        layoutInflater = LayoutInflater.from(LRBApp.getInstance().getApplicationContext());
    }

    @Override
    public int getCount() {
        return LRBApp.getInstance().booksManager.books.size();
    }

    @Override
    public Object getItem(int i) {
        return LRBApp.getInstance().booksManager.books.get(i);
    }

    @Override
    public long getItemId(int i) {
        return ((Book)getItem(i)).bookId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View resultView = view;
        if (resultView == null) {
            resultView = layoutInflater.inflate(R.layout.list_view_book, null);
        }

        ImageView bookCoverView = resultView.findViewById(R.id.listViewBookImageView);
        TextView bookTitleView = resultView.findViewById(R.id.listViewBookName);
        Book book = (Book)getItem(i);
        // A book with bookId 7 and bookName "Story" appears as "7 - Story".
        bookTitleView.setText(book.bookId + " - " + book.bookName);
        bookTitleView.setTypeface(Typeface.createFromAsset(LRBApp.getInstance().getAssets(),"Fonts/SourceSansPro-Light.ttf"));

        // Errors thrown while starting the load are logged under the BooksFragment tag and the row
        // is still returned; a missing asset file is reported by Picasso later, not here.
        try {
            // For bookUid "abc" the cover is read from assets/books/abc.png.
            Picasso.get().load("file:///android_asset/books/" + book.bookUid + ".png").into(bookCoverView);
        } catch (Exception ex) {
            Log.i("BooksFragment", ex.getMessage());
        }

        return resultView;
    }

    @Override
    public int getItemViewType(int i) {
        // There is only one row layout, so every position uses type 0.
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
