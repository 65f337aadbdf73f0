/*
 * Lists an audiobook's chapters for the player screen, numbering them from 1 and highlighting the
 * chapter that the shared AudioBooksManager marks as current. The chapter list is passed in and
 * held as given, and item IDs are chapterId values. Each bind sets the colours and the chevron in
 * both branches, so a recycled row never keeps the highlight of the chapter it showed before.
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
import com.o16i.languagereadingbooks.library.models.AudioBookChapter;

import java.util.ArrayList;

public class PlayerActivityAdapter extends BaseAdapter {

    private ArrayList<AudioBookChapter> chapters;
    private LayoutInflater layoutInflater;

    public PlayerActivityAdapter(ArrayList<AudioBookChapter> chapters) {
        this.chapters = chapters;
        this.layoutInflater = LayoutInflater.from(LRBApp.getInstance().getApplicationContext());
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int i) {
        return chapters.get(i);
    }

    @Override
    public long getItemId(int i) {
        return ((AudioBookChapter)getItem(i)).chapterId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View resultView = view;
        if (resultView == null) {
            resultView = this.layoutInflater.inflate(R.layout.list_view_audiobook_chapter, null);
        }

        TextView chapterName = resultView.findViewById(R.id.listViewChapterName);
        ImageView arrowView = resultView.findViewById(R.id.listViewChevronImage);
        AudioBookChapter chapter = (AudioBookChapter)getItem(i);

        // The typeface is loaded from the asset on each bind.
        chapterName.setTypeface(Typeface.createFromAsset(LRBApp.getInstance().getAssets(),"Fonts/SourceSansPro-Light.ttf"));

        if (chapter.title != null) {
            // Positions are 0-based, so the row at i = 2 with title "Intro" reads "3 - Intro".
            chapterName.setText((i + 1 )+" - "+chapter.title);
        } else {
            // A chapter with no title shows its number, not the text the recycled row last showed.
            chapterName.setText(String.valueOf(i + 1));
        }

        // Chapters are matched by chapterId, not by object identity, and a null currentChapter
        // leaves every row in the plain style.
        if (LRBApp.getInstance().audioBooksManager.currentChapter != null && LRBApp.getInstance().audioBooksManager.currentChapter.chapterId == chapter.chapterId) {
            // The current chapter swaps the two colours used by the other rows and takes the black
            // chevron.
            resultView.setBackgroundColor(LRBApp.getInstance().getResources().getColor(R.color.colorBabyPowder));
            chapterName.setTextColor(LRBApp.getInstance().getResources().getColor(R.color.colorRichBlack));
            arrowView.setImageResource(R.mipmap.ic_chevron_right_black);
        } else {
            resultView.setBackgroundColor(LRBApp.getInstance().getResources().getColor(R.color.colorRichBlack));
            chapterName.setTextColor(LRBApp.getInstance().getResources().getColor(R.color.colorBabyPowder));
            arrowView.setImageResource(R.mipmap.ic_chevron_right);
        }

        return resultView;
    }
}
