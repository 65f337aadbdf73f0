/*
 * Fetches the list of audio books for the app's language from a web service and tracks which book
 * and chapter are loaded into the shared player. getBooks stores the caller's block and enqueues a
 * Retrofit request. On reply it either replaces books and calls didReceiveBooks, or calls didFail.
 * prepareAudioPlayer records the current book and chapter before handing the chapter URL to
 * FKExoPlayer. saveIfExists later reads those same fields and the player position to store
 * progress in shared preferences.
 */
package com.o16i.languagereadingbooks.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;
import com.o16i.languagereadingbooks.library.models.AudioBook;
import com.o16i.languagereadingbooks.library.models.AudioBookChapter;
import com.o16i.languagereadingbooks.library.models.BooksService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AudioBooksManager {

    public ArrayList<AudioBook> books = new ArrayList<AudioBook>();


    //INSTANCE VARS
    public FKExoPlayer mediaPlayer = new FKExoPlayer();
    public ArrayList<AudioBookChapter> currentBookChapters;
    public AudioBook currentBook;
    public AudioBookChapter currentChapter;
    //BLOCK

    public GetBooksBlock doneBlock;

    //GET BOOKS
    public void getBooks (GetBooksBlock block) {
        // Only one block is kept, so if getBooks is called again before the first reply arrives,
        // both replies go to the newest block.
        this.doneBlock = block;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.audiolibrary.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        BooksService service = retrofit.create(BooksService.class);
        String lrbCode = LRBApp.getInstance().getResources().getString(R.string.app_language_lrbcode);
        Call<ArrayList<AudioBook>> call = service.getBooks(lrbCode);
        call.enqueue(new Callback<ArrayList<AudioBook>>() {
            @Override
            public void onResponse(Call<ArrayList<AudioBook>> call, Response<ArrayList<AudioBook>> response) {
                // A non-2xx response still lands here, with a null body; it is reported as a failure.
                if (response.body() == null) {
                    callFailedBlock();
                    return;
                }
                // The list is replaced, not merged, so books holds only the latest successful
                // reply.
                books = response.body();
                callDoneBlock();
            }
            @Override
            public void onFailure(Call<ArrayList<AudioBook>> call, Throwable t) {
                callFailedBlock();
            }
        });
    }

    //SAVE CURRENT
    public void saveIfExists () {
        Log.i("TERMINATE", "SaveIfExists");
        //Get time elapsed
        if (mediaPlayer == null) {
            return;
        }
        if (currentChapter == null) {
            return;
        }
        if (currentBook == null) {
            return;
        }
        Log.i("TERMINATE", "It Exists");
        Context context = LRBApp.getInstance().getApplicationContext();
        SharedPreferences pref = context.getSharedPreferences("FamousFiveSharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Keys are per book and per chapter: for bookId 3 and chapterId 7 at position 65000 ms
        // this stores LastChapter-3 = 7 and LastSecond-3-7 = 65000, and commit writes them
        // synchronously.
        editor.putInt("LastChapter-" + currentBook.bookId, currentChapter.chapterId);
        editor.putInt("LastSecond-" + currentBook.bookId + "-" + currentChapter.chapterId, (int) mediaPlayer.getCurrentPosition());
        editor.commit();
        Log.i("TERMINATE", "Did Commit");
    }

    //CALL BLOCK
    public void callDoneBlock () {
        this.doneBlock.didReceiveBooks();
    }
    public void callFailedBlock () {
        this.doneBlock.didFail();
    }

    //INTERFACES
    public interface GetBooksBlock {
        public abstract void didReceiveBooks ();
        public abstract void didFail ();
    }

    //PREPARE AUDIO PLAYER
    public void prepareAudioPlayer (AudioBook book, AudioBookChapter chapter) {
        this.currentBook = book;
        this.currentChapter = chapter;
        // The player ignores a URI equal, ignoring case, to the one already loaded, so choosing
        // the current chapter again keeps its position.
        this.mediaPlayer.preparePlayer(chapter.href);
    }

}
