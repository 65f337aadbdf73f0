/*
 * Plain holder for a book's numeric id, string uid and name, all set in the constructor.
 */
package com.o16i.languagereadingbooks.models;

public class Book {
	
	public int bookId;
	public String bookUid;
	public String bookName;
	
	public Book(int _bookId, String _bookUid, String _bookName){
		this.bookId = _bookId;
		this.bookUid = _bookUid;
		this.bookName = _bookName;
	}
}
