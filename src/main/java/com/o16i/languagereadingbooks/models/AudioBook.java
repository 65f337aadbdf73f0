/*
 * A book entry from the audio book service, which Gson fills from the snake_case JSON keys in the
 * annotations. Renaming a field keeps the mapping, but changing an annotation breaks it, and the
 * class can be written with Java serialization.
 */
package com.o16i.languagereadingbooks.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AudioBook implements Serializable {
    @SerializedName("book_id")
    public Integer bookId;

    @SerializedName("language_id")
    public Integer languageId;

    @SerializedName("book_name")
    public String title;

    @SerializedName("book_cover_image")
    public String coverHref;

    @SerializedName("language_short_name")
    public String languageShortName;

    public AudioBook(Integer bookId, Integer languageId, String title, String coverHref, String languageShortName) {
        this.bookId = bookId;
        this.languageId = languageId;
        this.title = title;
        this.coverHref = coverHref;
        this.languageShortName = languageShortName;
    }
}
