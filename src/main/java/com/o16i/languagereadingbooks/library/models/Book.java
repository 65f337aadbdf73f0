/*
 * Plain holder for a book's numeric id, string uid and name, all public and settable.
 */
package com.o16i.languagereadingbooks.library.models;

public class Book {
    public int bookId;
    public String bookUid;
    public String bookName;

    public Book(int bookId, String bookUid, String bookName) {
        this.bookId = bookId;
        this.bookUid = bookUid;
        this.bookName = bookName;
    }
}
