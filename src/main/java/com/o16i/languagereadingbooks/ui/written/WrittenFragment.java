/*
 * Lists the written books held by the app-wide books manager and opens a tapped one in the reader
 * screen, passing only its bookId. The adapter is set as soon as the view is made, with no load
 * step or progress dialog. A tap goes through the ads manager, then a 100 ms delay, then
 * startBookIntent, with bookToBeOpened holding the chosen book until the reader starts.
 */
package com.o16i.languagereadingbooks.ui.written;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;
import com.o16i.languagereadingbooks.adapters.WrittenFragmentAdapter;
import com.o16i.languagereadingbooks.managers.AdsManager;
import com.o16i.languagereadingbooks.library.models.Book;
import com.o16i.languagereadingbooks.library.ui.ReaderActivity;

public class WrittenFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_written, container, false);
        ListView listView = view.findViewById(R.id.booksListView);

        // Create the books adapter
        WrittenFragmentAdapter adapter = new WrittenFragmentAdapter();

        // Set the adapter for the ListView
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into the manager's books list.
                openBook(position);
            }
        });

        return view;
    }

    /**
     * Set only by the delayed runnable after the ad flow; until then it is null and
     * startBookIntent starts nothing.
     */
    Book bookToBeOpened;
    private void openBook(int position) {
        final Book book = LRBApp.getInstance().booksManager.books.get(position);
        LRBApp.getInstance().adsManager.startAdIfReady(new AdsManager.AdsFinishedBlock() {
            @Override
            public void doAfterAdsJob() {
                // Open the book shortly after the ad flow has finished.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bookToBeOpened = book;
                        startBookIntent();
                    }
                }, 100);
            }
        });
    }

    private void startBookIntent() {
        if (bookToBeOpened == null) {
            return;
        }

        // If the fragment is no longer attached after the ad and the delay, the application
        // context starts the reader instead.
        if (this.isAdded()) {
            Intent intent = new Intent(getActivity(), ReaderActivity.class);
            // Only the book's id goes into the intent, under the key BookId.
            intent.putExtra("BookId", bookToBeOpened.bookId);
            startActivity(intent);
        } else {
            try {
                Intent intent = new Intent(LRBApp.getInstance(), ReaderActivity.class);
                // Outside an activity the start needs a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("BookId", bookToBeOpened.bookId);
                LRBApp.getInstance().startActivity(intent);
            }
            catch (Exception e) {
                // Each failed start from the application context schedules another attempt 200 ms
                // later, with no limit on attempts.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startBookIntent();
                    }
                }, 200);
            }
        }
    }
}
