/*
 * Checks the bundled catalogue, EPUB extraction to files and the translate-language fallbacks
 * through LRBApp's shared managers under Robolectric. The extract helper turns the manager's
 * callback into a blocking call, so each test can assert on the returned chapter list.
 */
package com.o16i.languagereadingbooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.o16i.languagereadingbooks.library.models.Book;
import com.o16i.languagereadingbooks.library.models.BookChapter;
import com.o16i.languagereadingbooks.managers.LRBGlobals;
import com.o16i.languagereadingbooks.models.TranslateLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The catalogue, the EPUB extraction and the language rules, through the managers LRBApp builds.
 */
@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    /**
     * The latch waits up to ten seconds for the callback, and the test fails if it never comes;
     * result holds the one list the callback delivered.
     */
    static ArrayList<BookChapter> extract(Book book) throws InterruptedException {
        ArrayList<ArrayList<BookChapter>> result = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        LRBApp.booksManager.extractBook(book, chapters -> {
            result.add(chapters);
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result.get(0);
    }

    @Test
    public void catalogueIsReadFromDataJson() {
        ArrayList<Book> books = LRBApp.booksManager.books;
        assertEquals(2, books.size());
        assertEquals("il-faro", books.get(0).bookUid);
        // getBook takes an id, not a list position; with two books, id 3 finds nothing and gives
        // null.
        assertEquals("La bottega del fornaio", LRBApp.booksManager.getBook(2).bookName);
        assertNull(LRBApp.booksManager.getBook(3));
    }

    @Test
    public void bookIsExtractedWithItsChaptersInSpineOrder() throws Exception {
        // La bottega keeps its package in a folder of its own, listed as directory entries.
        for (Book book : LRBApp.booksManager.books) {
            for (int pass = 0; pass < 2; pass++) {
                // The second pass reads the book that the first one unpacked.
                ArrayList<BookChapter> chapters = extract(book);
                assertEquals(3, chapters.size());
                for (int i = 0; i < 3; i++) {
                    assertEquals(i, chapters.get(i).chapterNumber);
                    String href = chapters.get(i).chapterHref;
                    // Each href is a file URL under the lrb folder of the book's uid; chapter
                    // number 0 must end in /Text/chapter1.xhtml, so numbers start at zero and file
                    // names at one.
                    assertTrue(href, href.contains("/lrb/" + book.bookUid + "/") && href.endsWith("/Text/chapter" + (i + 1) + ".xhtml"));
                    assertTrue(new File(href.substring("file://".length())).isFile());
                }
            }
        }
    }

    @Test
    public void translateLanguagesFallBackToEnglishAndTheDeviceLanguage() {
        // Looking up languages by the returned languageId must give English.
        TranslateLanguage unknown = LRBApp.translateLanguagesManager.getTranslateLanguage("xx");
        TranslateLanguage english = LRBApp.translateLanguagesManager.languages.get(unknown.languageId);
        assertEquals("en", english.isoCode);
        // Codes match regardless of case, so IT finds Italian.
        assertEquals("Italian", LRBApp.translateLanguagesManager.getTranslateLanguage("IT").languageName);

        assertEquals("it", LRBGlobals.getAppsTranslateLanguage());
        // With nothing saved, the user language is the device locale's; a code saved under the
        // translate-language key overrides it.
        assertEquals(java.util.Locale.getDefault().getLanguage(), LRBGlobals.getUserTranslateLanguage());
        LRBApp.getInstance().getSharedPreferences(LRBConstants.SharedPrefKey, 0).edit()
                .putString(LRBConstants.SharedPrefKeyTranslateLanguage, "de").commit();
        assertEquals("de", LRBGlobals.getUserTranslateLanguage());
    }
}
