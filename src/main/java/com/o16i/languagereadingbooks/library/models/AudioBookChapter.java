/*
 * Gson-decoded record of one chapter of an audio book, tied to its book through bookId.
 */
package com.o16i.languagereadingbooks.library.models;

import com.google.gson.annotations.SerializedName;

public class AudioBookChapter {

    @SerializedName("chapter_id")
    public Integer chapterId;
    @SerializedName("book_id")
    public Integer bookId;

    @SerializedName("chapter_name")
    public String title;
    @SerializedName("chapter_url")
    public String href;
    @SerializedName("chapter_order")
    public Integer chapterOrder;

    /**
     * audioBookId fills bookId and chapterHref fills href, so the parameter names differ from both
     * the field names and the JSON keys.
     */
    public AudioBookChapter(Integer chapterId,Integer audioBookId,String title,String chapterHref,Integer chapterOrder) {
        this.chapterId=chapterId;
        this.bookId=audioBookId;
        this.title=title;
        this.href=chapterHref;
        this.chapterOrder=chapterOrder;
    }
}
