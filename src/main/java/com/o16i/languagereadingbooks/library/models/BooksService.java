package com.o16i.languagereadingbooks.library.models;

import java.util.ArrayList;

import xg.b_2;

import zg.f_2;
import zg.s_2;
import zg.t_2;

public interface BooksService {
    @f_2("getbooks")
    b_2<ArrayList<AudioBook>> getBooks(@t_2("lang") String sourceLang);

    /**
     * Folder name is substituted into the path, so it comes from AudioBook.folderName.
     */
    @f_2("{folder_name}/list.json")
    b_2<ArrayList<AudioBookChapter>> getChapters(@s_2("folder_name") String folderName);
}
