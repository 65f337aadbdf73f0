/*
 * Shows the audiobooks held by the app-wide audio books manager in a list and opens a tapped one
 * in the player screen. Creating the view runs the load step. If books are already cached, that
 * step fills the list at once; otherwise it fetches them behind a progress dialog. A failed or
 * empty fetch shows an error dialog whose Retry reruns the load step. A tap goes through the ads
 * manager, then a 100 ms delay, then the intent start, with bookToBeOpened carrying the chosen
 * book between those steps.
 */
package com.o16i.languagereadingbooks.ui.audio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.o16i.languagereadingbooks.adapters.AudioFragmentAdapter;
import com.o16i.languagereadingbooks.managers.AdsManager;
import com.o16i.languagereadingbooks.managers.AudioBooksManager;
import com.o16i.languagereadingbooks.library.models.AudioBook;
import com.o16i.languagereadingbooks.ui.PlayerActivity;

public class AudioFragment extends Fragment {

    private ListView listView;
    private AudioFragmentAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        listView = view.findViewById(R.id.audioBooksListView);
        // listView must be assigned before this call, since either branch of the load can reach
        // startAdapter, which sets the adapter on it.
        getAudioBooks();
        return view;
    }

    private void getAudioBooks() {
        // A non-empty list means an earlier fetch already filled the shared manager, so no network
        // call or progress dialog is made.
        if (LRBApp.getInstance().audioBooksManager.books.size() > 0) {
            startAdapter();
            return;
        }

        final ProgressDialog progressDialog = LRBApp.getInstance().showProgressDialog(getContext(), "Please wait...");

        LRBApp.getInstance().audioBooksManager.getBooks(new AudioBooksManager.GetBooksBlock() {
            @Override
            public void didReceiveBooks() {
                // Both callbacks dismiss the progress dialog before moving on to the list or the
                // error dialog.
                progressDialog.dismiss();
                startAdapter();
            }

            @Override
            public void didFail() {
                progressDialog.dismiss();
                showNoInternetConnectionError();
            }
        });
    }

    private void startAdapter() {
        // A successful fetch that returns zero books is treated like a failure and shows the same
        // error dialog.
        if (LRBApp.getInstance().audioBooksManager.books.size() < 1) {
            showNoInternetConnectionError();
            return;
        }
        adapter = new AudioFragmentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into the manager's books list.
                openBook(position);
            }
        });
    }

    /**
     * Set only inside the delayed runnable, and read by startBookIntent on every attempt,
     * including the 200 ms retries.
     */
    AudioBook bookToBeOpened;
    private void openBook(int position) {
        // The book is taken from the list at tap time and captured for the ad callback.
        final AudioBook book = LRBApp.getInstance().audioBooksManager.books.get(position);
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
        // The ad and the delay give the fragment time to be detached, and then getActivity cannot
        // serve as the context, so the application is used instead.
        if (this.isAdded()) {
            Intent intent = new Intent(getActivity(), PlayerActivity.class);
            // Passing the object itself as an extra means AudioBook has to be Parcelable or
            // Serializable.
            intent.putExtra("audiobook", bookToBeOpened);
            startActivity(intent);
        } else {
            // If starting from the application context still throws, it is retried every 200 ms
            // with no limit on attempts.
            try {
                Intent intent = new Intent(LRBApp.getInstance(), PlayerActivity.class);
                // Outside an activity the start needs a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("audiobook", bookToBeOpened);
                LRBApp.getInstance().startActivity(intent);
            }
            catch (Exception e) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startBookIntent();
                    }
                }, 200);
            }
        }
    }

    private void showNoInternetConnectionError() {
        // The dialog is built on the app's current activity rather than on the fragment's own
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(LRBApp.getInstance().currentActivity);
        builder.setTitle("Opps!");
        builder.setMessage("Failed to fetch audiobooks. You need to have internet connection for audiobooks");
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Retry reruns the whole load step, so books that arrived in the meantime go
                // straight to the adapter.
                getAudioBooks();
            }
        });
        builder.show();
    }
}
