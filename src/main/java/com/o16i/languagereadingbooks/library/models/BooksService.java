/*
 * Retrofit endpoints for the book list, filtered by the lang query, and for one book's chapter
 * list.
 */
package com.o16i.languagereadingbooks.library.models;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BooksService {
    @GET("getbooks")
    Call<ArrayList<AudioBook>> getBooks(@Query("lang") String sourceLang);

    /**
     * Retrofit URL-encodes folderName into the path by default.
     */
    @GET("{folder_name}/list.json")
    Call<ArrayList<AudioBookChapter>> getChapters(@Path("folder_name") String folderName);
}
