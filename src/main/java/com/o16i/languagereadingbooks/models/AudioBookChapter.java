/*
 * A chapter entry from the audio book service, which Gson fills from the JSON keys in the
 * annotations. It is linked to its book through bookId and carries its own order number.
 */
package com.o16i.languagereadingbooks.models;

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

    public AudioBookChapter(Integer chapterId, Integer bookId, String title, String href, Integer chapterOrder) {
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.title = title;
        this.href = href;
        this.chapterOrder = chapterOrder;
    }
}
