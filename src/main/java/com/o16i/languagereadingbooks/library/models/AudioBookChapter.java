package com.o16i.languagereadingbooks.library.models;

import ua.b_2;

/**
 * One entry of a book's list.json; keys map snake_case JSON fields to these members.
 */
public class AudioBookChapter {

    @b_2("chapter_id")
    public Integer chapterId;
    @b_2("book_id")
    public Integer bookId;

    @b_2("chapter_name")
    public String title;
    @b_2("chapter_url")
    public String href;
    /**
     * Boxed, so a missing order is null rather than 0.
     */
    @b_2("chapter_order")
    public Integer chapterOrder;

    public AudioBookChapter(Integer chapterId,Integer audioBookId,String title,String chapterHref,Integer chapterOrder) {
        this.chapterId=chapterId;
        this.bookId=audioBookId;
        this.title=title;
        this.href=chapterHref;
        this.chapterOrder=chapterOrder;
    }
}
