/*
 * Plain holder pairing a chapter number with its href; both fields stay public and settable.
 */
package com.o16i.languagereadingbooks.library.models;

public class BookChapter {
    public int chapterNumber;
    public String chapterHref;

    public BookChapter(int chapterNumber, String chapterHref) {
        this.chapterNumber = chapterNumber;
        this.chapterHref = chapterHref;
    }
}
