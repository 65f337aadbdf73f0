package player;

import android.app.AlertDialog;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.models.AudioBookChapter;
import com.o16i.languagereadingbooks.library.ui.PlayerActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the fetched chapter list of the player's book: keeps it on the manager, enables play and
 * prepares the last-played chapter. A failed fetch offers a Retry that sends the call again.
 */
public class ChaptersCallback implements Callback<ArrayList<AudioBookChapter>> {

    private final PlayerActivity activity;

    public ChaptersCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ArrayList<AudioBookChapter>> call, Response<ArrayList<AudioBookChapter>> response) {
        // Retrofit gives a null body for an error status, and an empty answer also gives null.
        // Both go the failure way with the status code, so Retry is offered.
        ArrayList<AudioBookChapter> chapters = response.body();
        if (chapters == null) {
            onFailure(call, new IllegalStateException("HTTP " + response.code()));
            return;
        }
        // Retrofit answers on its own thread where the platform has no main-thread executor.
        activity.runOnUiThread(() -> {
            // The progress dialog opened for the fetch is closed on both paths.
            LRBApp.getInstance().progressDialog.dismiss();
            activity.chapters = chapters;
            LRBApp.audioBooksManager.currentBookChapters = chapters;
            activity.playPauseView.setEnabled(true);
            // The chapter is restored first, so that preparing works on the restored chapter.
            activity.restoreLastChapter();
            activity.prepareCurrentChapter();
        });
    }

    @Override
    public void onFailure(Call<ArrayList<AudioBookChapter>> call, Throwable t) {
        activity.runOnUiThread(() -> {
            LRBApp.getInstance().progressDialog.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.error_title);
            builder.setMessage(R.string.error_message);
            builder.setPositiveButton(R.string.retry, (dialog, which) -> {
                LRBApp.showProgressDialog(activity, activity.getString(R.string.please_wait));
                // A Retrofit Call runs only once. clone sends the same request again, and this
                // same callback takes its answer.
                call.clone().enqueue(this);
            });
            // This dialog replaces any alert dialog held on the app instance.
            LRBApp.getInstance().alertDialog = builder.create();
            LRBApp.getInstance().alertDialog.show();
        });
    }
}
