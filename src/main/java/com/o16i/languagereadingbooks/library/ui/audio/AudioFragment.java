/*
 * Shows the audio book list kept in LRBApp.audioBooksManager, and loads that list from JSON first
 * if it is empty. onCreateView stores the list view and calls loadAudioBooks. If books are already
 * present, loadAudioBooks binds the adapter and click listener at once. Otherwise it shows a
 * progress dialog, sets an AudioBooksListener as the manager's doneBlock, fills the shared list
 * and calls callDoneBlock or callFailedBlock. That listener's didReceiveBooks leads to
 * audioBooksLoaded, and its didFail leads to the error dialog. An empty list or a parse failure
 * ends in an error dialog whose retry button gets a RetryClickListener built with this fragment.
 */
package com.o16i.languagereadingbooks.library.ui.audio;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.adapters.AudioFragmentAdapter;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.models.AudioBook;
import com.o16i.languagereadingbooks.managers.AudioBooksManager;

import config.ConfigSource;

import java.util.ArrayList;
import java.util.Scanner;

import listeners.AudioBookClickListener;
import listeners.RetryClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import premium.PremiumManager;

public class AudioFragment extends Fragment
{
    public static final int DEFAULT_INDEX = 0;
    /**
     * Assigned in onCreateView, before loadAudioBooks or audioBooksLoaded can set an adapter on
     * it.
     */
    public ListView audioListView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);
        audioListView = view.findViewById(R.id.audioBooksListView);

        // Must follow the findViewById above, because both branches of loadAudioBooks may use
        // audioListView.
        loadAudioBooks();

        return view;
    }

    public final void loadAudioBooks()
    {
        // A non-empty shared list means books were loaded earlier, so they are shown again without
        // reading or parsing any JSON.
        if(LRBApp.audioBooksManager.books.size() > 0)
        {
            ArrayList<AudioBook> audioBookArrayList = LRBApp.audioBooksManager.books;
            if(audioBookArrayList != null)
            {
                if(audioBookArrayList.size() < 1)
                {
                    showErrorDialog();
                }
                else
                {
                    audioListView.setAdapter(new AudioFragmentAdapter());

                    audioListView.setOnItemClickListener(new AudioBookClickListener(this));
                }
            }
        }
        else
        {
            // Show please wait dialog
            LRBApp.showProgressDialog(getActivity(), getString(R.string.please_wait));
            AudioBooksManager repository = LRBApp.audioBooksManager;
            Context context = requireContext();
            // Assigned before the callDoneBlock and callFailedBlock calls further down in this
            // same method, so the manager has this fragment's listener when either is called.
            repository.doneBlock = new AudioBooksListener();
            // Get book data
            ArrayList<AudioBook> audioBooks = repository.books;
            // The shared list is cleared before it is refilled, so entries from an earlier attempt
            // are not appended a second time.
            audioBooks.clear();
            // Reads the "audio_books" setting from the premium manager's settings, with an empty
            // string as the default when it is absent.
            String json = ConfigSource.DefaultImpls.getString(PremiumManager.Companion.getInstance().settings, "audio_books", "");
            boolean isJson = true;
            // The value counts as usable only if it is a JSON object with a "data" array.
            if(!TextUtils.isEmpty(json))
            {
                try
                {
                    // The parsed result is discarded; this call only tests that the text parses
                    // and holds a "data" array.
                    new JSONObject(json).getJSONArray("data");
                }
                catch(JSONException e)
                {
                    isJson = false;
                }
            }
            else
            {
                isJson = false;
            }
            // Fall back to the bundled list when the configured value is missing or not JSON
            if(!isJson)
            {
                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole raw resource as one string.
                json = new Scanner(context.getResources().openRawResource(R.raw.audio_books), "UTF-8").useDelimiter("\\A").next();
            }
            try
            {
                // Any missing key or wrong type in one entry aborts the whole loop; the books added
                // before it are cleared on the failure path.
                JSONArray jsonArray = new JSONObject(json).getJSONArray("data");
                for(int index = 0; index < jsonArray.length(); index++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    int bookId = jsonObject.getInt("book_id");
                    int languageId = jsonObject.getInt("language_id");
                    String bookName = jsonObject.getString("book_name");
                    String bookCoverImage = jsonObject.getString("book_cover_image");
                    String languageShortName = jsonObject.getString("language_short_name");
                    String folderName = jsonObject.getString("folder_name");
                    audioBooks.add(new AudioBook(bookId, languageId, bookName, bookCoverImage, languageShortName, folderName));
                }
                // Reached only after every entry has parsed and been added.
                repository.callDoneBlock();
            }
            catch(JSONException e)
            {
                e.printStackTrace();
                audioBooks.clear();
                // On failure the shared list is left empty, so a later loadAudioBooks call takes
                // the loading branch again.
                repository.callFailedBlock();
            }
        }
    }

    /**
     * Success path, reached through AudioBooksListener.didReceiveBooks. For example, a "data"
     * array of length 0 parses without error but reaches the error dialog here because the list
     * size is 0.
     */
    public void audioBooksLoaded()
    {
        // Hide dialog
        LRBApp.getInstance().progressDialog.dismiss();

        // Get list of books
        ArrayList<AudioBook> audioBookArrayList = LRBApp.audioBooksManager.books;

        if(audioBookArrayList != null)
        {
            if(audioBookArrayList.size() < 1)
            {
                showErrorDialog();
            }
            else
            {
                audioListView.setAdapter(new AudioFragmentAdapter());

                audioListView.setOnItemClickListener(new AudioBookClickListener(this));
            }
        }
    }

    public final void showErrorDialog()
    {
        // Create dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(LRBApp.getInstance().currentActivity);
        // The dialog is built on the application's current activity, not on this fragment's
        // getActivity.
        builder.setTitle(R.string.error_title);
        builder.setMessage(R.string.error_message);
        // Retry Button
        builder.setPositiveButton(R.string.retry, new RetryClickListener(this));
        // Show dialog
        LRBApp app = LRBApp.getInstance();
        // The new dialog is stored on the application object and replaces any dialog kept there
        // before.
        app.alertDialog = builder.create();
        // Cancelling with back closes the dialog without calling the retry listener, which leaves
        // the list unbound.
        app.alertDialog.setCancelable(true);
        app.alertDialog.show();
    }

    // Notified by the repository when loading the audio books finishes
    public final class AudioBooksListener implements AudioBooksManager.GetBooksBlock
    {
        /**
         * Delegates to the enclosing fragment, so success is handled the same way as in
         * audioBooksLoaded.
         */
        public final void didReceiveBooks()
        {
            audioBooksLoaded();
        }

        /**
         * On failure the list-size check is skipped; the progress dialog is dismissed and the
         * error dialog is shown directly.
         */
        public final void didFail()
        {
            LRBApp.getInstance().progressDialog.dismiss();
            showErrorDialog();
        }
    }
}
