/*
 * Plain holder pairing a chapter number with its href, both set in the constructor.
 */
package com.o16i.languagereadingbooks.models;

public class BookChapter {
	
	public int chapterNumber;
	public String chapterHref;
	
	public BookChapter(int _chapNum, String _chapHref){
		this.chapterNumber = _chapNum;
		this.chapterHref = _chapHref;
	}
}
