/*
 * Retrofit interface for the book service. Each method returns a GET Call on a path relative to
 * the base URL, sending its argument as the lang or bookid query parameter.
 */
package com.o16i.languagereadingbooks.models;

import com.o16i.languagereadingbooks.library.models.AudioBook;
import com.o16i.languagereadingbooks.library.models.AudioBookChapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BooksService {

    @GET("getbooks")
    Call<ArrayList<AudioBook>> getBooks(@Query("lang") String language);

    @GET("getchapters")
    Call<ArrayList<AudioBookChapter>> getChapters(@Query("bookid") Integer bookId);
}
