/*
 * Lists the written books and opens the tapped one in ReaderActivity. onCreateView sets a
 * WrittenFragmentAdapter on the list. Each click takes the book at the same position in
 * LRBApp.booksManager.books and calls OpenBookHelper.onOpenBook. It then starts the reader with
 * that book's id under the "BookId" extra.
 */
package com.o16i.languagereadingbooks.library.ui.written;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.adapters.WrittenFragmentAdapter;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.models.Book;
import com.o16i.languagereadingbooks.library.ui.ReaderActivity;

import helpers.OpenBookHelper;

public class WrittenFragment extends Fragment
{
    public static final int DEFAULT_INDEX = 0;
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_written, container, false);
        ListView booksListView = view.findViewById(R.id.booksListView);
        // Set books adapter
        booksListView.setAdapter(new WrittenFragmentAdapter());
        // Set list items click listener
        booksListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Get book at the given position
                Book book = LRBApp.booksManager.books.get(position);
                // Runs before the reader activity is started, on every book opened from this list.
                OpenBookHelper.onOpenBook(requireContext());
                // Open reader activity with given book
                Intent intent = new Intent(requireContext(), ReaderActivity.class);
                // Only the id is passed, under the key "BookId"; the receiving activity must read
                // the extra by that exact key.
                intent.putExtra("BookId", book.bookId);
                startActivity(intent);
            }
        });
        
        return view;
    }
}
