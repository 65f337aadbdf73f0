/*
 * Gson-decoded record of one audio book; each SerializedName gives the JSON key for the field
 * below it, and Serializable allows Java serialization.
 */
package com.o16i.languagereadingbooks.library.models;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class AudioBook implements Serializable {

    @SerializedName("book_id")
    public Integer bookId;
    @SerializedName("book_name")
    public String title;
    @SerializedName("book_cover_image")
    public String coverHref;
    @SerializedName("language_id")
    public Integer languageId;
    @SerializedName("language_short_name")
    public String languageShortName;
    @SerializedName("folder_name")
    public String folderName;

    /**
     * Arguments come in a different order from the fields: languageId is second and title third,
     * so positional calls must follow this signature.
     */
    public AudioBook(Integer bookId, Integer languageId, String title, String coverHref, String languageShortName, String folderName) {
        this.bookId=bookId;
        this.languageId=languageId;
        this.title=title;
        this.coverHref=coverHref;
        this.languageShortName=languageShortName;
        this.folderName=folderName;
    }
}
