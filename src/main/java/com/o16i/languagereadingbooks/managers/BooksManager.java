/*
 * Loads the catalogue of bundled EPUB books and turns a chosen book into an ordered list of
 * chapter file URLs. The constructor fills books from the data.json asset. extractBook runs on a
 * new thread: if the book's container.xml is not yet under filesDir/lrb/<uid>, unzip first copies
 * the bundled epub there. readXml then uses getContentOpfPath to find the package file named in
 * container.xml and reads its manifest and spine. The resulting list goes to the stored block on
 * that background thread, not on the UI thread.
 */
package com.o16i.languagereadingbooks.managers;

import android.util.Log;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.library.models.Book;
import com.o16i.languagereadingbooks.library.models.BookChapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BooksManager {

    public ArrayList<Book> books = new ArrayList<Book>();
    public BookExtractBlock doneBlock;

    //INIT
    public BooksManager () {

        //Parse Data Json
        String jsonStr = null;
        try {
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8; a
            // read error is only logged and leaves jsonStr null, so books stays empty.
            InputStream is = LRBApp.getInstance().getApplicationContext().getAssets().open("data.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonStr = new String(buffer, "UTF-8");
        } catch (Exception e) {
            Log.i("BooksManager", e.getMessage());
        }

        if (jsonStr == null) {
            return;
        }

        //Loop through
        try {

            JSONObject jObj = new JSONObject(jsonStr);
            JSONArray booksJsonArray = jObj.getJSONArray("books");
            // Each entry needs an integer id, a string uid and a string title; an entry missing
            // one throws, which ends the loop, so books keeps only the entries parsed before it.
            for (int i=0; i < booksJsonArray.length(); i++) {
                JSONObject bookJson = booksJsonArray.getJSONObject(i);
                int bookId = bookJson.getInt("id");
                String uid = bookJson.getString("uid");
                String title = bookJson.getString("title");
                Book book = new Book(bookId, uid, title);
                this.books.add(book);
            }
            Log.i("BooksManager", "DidParseBooks");

        } catch (Exception e) {
            Log.i("BooksManager", e.getMessage());
        }
    }

    //GET A BOOK
    public Book getBook (int bookId) {
        // Linear search by bookId; the first match wins, and null is returned when no book has
        // that id, so callers must check.
        for (int i=0; i < this.books.size(); i++) {
            Book book = this.books.get(i);
            if (book.bookId == bookId) {
                return book;
            }
        }
        return null;
    }

    //BOOK EXTRACT
    public void extractBook (Book book, BookExtractBlock block) {
        // The block is kept in a field shared by all calls, so two extractions running at once
        // both report to the block passed last.
        this.doneBlock = block;
        Thread thread = new Thread() {
            @Override
            public void run() {
                ArrayList<BookChapter> chapters = null;
                // Extraction is considered done once META-INF/container.xml exists; a failed unzip
                // deletes that file again, so the next open extracts the book anew.
                if (isBookExtracted(book)) {
                    Log.i("unzip", "Already extracted");
                    chapters = readXml(book);
                }
                else {
                    Log.i("unzip", "Will extract");
                    unzip(book);
                    chapters = readXml(book);
                }
                // chapters is never null here, because readXml always returns a list; a failed
                // unzip or parse yields an empty list instead.
                callDoneBlock(chapters);
            }
        };
        thread.start();
    }

    //IS BOOK EXTRACTED
    private boolean isBookExtracted (Book book) {
        // This one marker file is the whole check for a finished extraction; the book's other
        // files are not inspected.
        String extractPath = "lrb/" + book.bookUid + "/" + "META-INF/container.xml";
        File extractFile = new File(LRBApp.getInstance().getFilesDir(), extractPath);
        return extractFile.exists();
    }

    //UNZIP BOOK
    private void unzip (Book book) {
        String extractPath = "lrb/" + book.bookUid;
        File file = new File(LRBApp.getInstance().getFilesDir(), extractPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String baseFolderName = file.getAbsolutePath();
        // Common EPUB folders are created up front; any other parent folder is created when an
        // entry needs it.
        new File(baseFolderName + "/META-INF/").mkdir();
        new File(baseFolderName + "/OEBPS/").mkdir();
        new File(baseFolderName + "/OEBPS/Misc/").mkdir();
        new File(baseFolderName + "/Text/").mkdir();
        new File(baseFolderName + "/OEBPS/Images/").mkdir();
        new File(baseFolderName + "/OEBPS/images/").mkdir();
        new File(baseFolderName + "/OEBPS/Styles/").mkdir();
        new File(baseFolderName + "/OEBPS/fonts/").mkdir();
        new File(baseFolderName + "/OEBPS/css/").mkdir();
        new File(baseFolderName + "/OEBPS/Text/").mkdir();

        // The epub is read from assets/books/<uid>.epub, and both streams are closed by
        // try-with-resources whether or not extraction succeeds.
        try (InputStream fin = LRBApp.getInstance().getAssets().open("books/" + book.bookUid + ".epub" );
             ZipInputStream zin = new ZipInputStream(fin)) {
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                Log.i("EXPORT", ze.getName());
                //Create Folder...
                File unzipFile = new File(baseFolderName + "/" + ze.getName());

                // Entry names are joined to the base folder as given, so OEBPS/Text/ch1.xhtml
                // lands at lrb/<uid>/OEBPS/Text/ch1.xhtml; a missing parent folder is made before
                // the file is opened, and directory entries are only created, then skipped.
                File dir = unzipFile.getParentFile();
                if (!dir.isDirectory()) {
                    dir.mkdirs();
                }
                if (ze.isDirectory()) {
                    if (!unzipFile.exists()) {
                        unzipFile.mkdir();
                    }
                    continue;
                }
                //Else copy the file...
                try (FileOutputStream out = new FileOutputStream(unzipFile)) {
                    // Bytes are copied one at a time until read returns -1, which marks the end of
                    // the current entry, not of the whole archive.
                    for (int c = zin.read(); c != -1; c = zin.read()) {
                        out.write(c);
                    }
                }
                // The entry is ended only after its output file has been closed by the inner try.
                zin.closeEntry();

            }
        } catch (Exception e) {
            Log.i("UnzipExc", e.getMessage());
            new File(baseFolderName + "/META-INF/container.xml").delete();
        }
    }

    //GET CONTENT-OPF PATH
    private String getContentOpfPath (Book book) {
        // Reads META-INF/container.xml with a pull parser and returns the full-path attribute of
        // the first rootfile element, matching names without regard to case; if the file is
        // missing or unreadable, or no such attribute exists, the empty string is returned.
        XmlPullParserFactory pullParserFactory;
        InputStream input = null;
        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            String extractPath = "lrb/" + book.bookUid + "/" + "META-INF/container.xml";
            File uxXmlFile = new File(LRBApp.getInstance().getFilesDir(), extractPath);
            input = new FileInputStream(uxXmlFile);
            // With namespace processing off, names are raw text including any prefix, so a
            // prefixed name such as opf:item would not match the checks below.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(input, null);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String elementName = parser.getName();
                boolean isRootFile = elementName.equalsIgnoreCase("rootfile");
                if (isRootFile) {
                    for(int i = 0; i < parser.getAttributeCount(); i++){
                        String attrName = parser.getAttributeName(i);
                        if (attrName.equalsIgnoreCase("full-path")) {
                            String path = parser.getAttributeValue(i);
                            return path;
                        }
                    }
                }
            }
        } catch (XmlPullParserException e) {
            Log.i("xmlparser-exc", e.getMessage());
        } catch (Exception e) {
            Log.i("xmlparser-exc", e.getMessage());
        } finally {
            // The stream is closed on every path, including the early return of the path above.
            closeInput(input);
        }
        return "";
    }

    //READ XML
    private ArrayList<BookChapter> readXml (Book book) {
        // Parses the package file in one pass: each manifest item adds id to href in a map, and
        // each spine itemref adds its idref to a list. Chapters are then built from that list, so
        // spine order, not manifest order, sets chapter numbering.
        ArrayList<BookChapter> chapters = new ArrayList<BookChapter>();

        XmlPullParserFactory pullParserFactory;
        InputStream input = null;

        //Items
        HashMap<String, String> itemsHashMap = new HashMap<>();
        ArrayList<String> readOrderedIds = new ArrayList<>();
        // When this is empty, the file opened below is the book folder itself, so opening it
        // throws, the error is logged, and an empty chapter list is returned.
        String contentOpfPath = getContentOpfPath(book);

        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = pullParserFactory.newPullParser();

            String extractPath = "lrb/" + book.bookUid + "/" + contentOpfPath;
            File uxXmlFile = new File(LRBApp.getInstance().getFilesDir(), extractPath);
            input = new FileInputStream(uxXmlFile);
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(input, null);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String elementName = parser.getName();
                boolean itemChapter = elementName.equalsIgnoreCase("item");
                boolean divChapter = elementName.equalsIgnoreCase("itemref");
                if (itemChapter) {
                    String idStr = "";
                    String hrefStr = "";
                    for(int i = 0; i < parser.getAttributeCount(); i++){
                        String attrName = parser.getAttributeName(i);
                        if (attrName.equalsIgnoreCase("id")) {
                            idStr = parser.getAttributeValue(i);
                        }
                        else if (attrName.equalsIgnoreCase("href")) {
                            hrefStr = parser.getAttributeValue(i);
                        }
                    }
                    // A repeated id replaces the earlier href, and an item with no id attribute is
                    // stored under the empty string.
                    itemsHashMap.put(idStr, hrefStr);
                }
                else if (divChapter) {
                    String idStr = "";
                    for(int i = 0; i < parser.getAttributeCount(); i++){
                        String attrName = parser.getAttributeName(i);
                        if (attrName.equalsIgnoreCase("idref")) {
                            idStr = parser.getAttributeValue(i);
                        }
                    }
                    // idrefs are kept in document order, duplicates included, so a repeated spine
                    // entry yields two chapters.
                    readOrderedIds.add(idStr);
                }
            }

        } catch (XmlPullParserException e) {
            Log.i("xmlparser-exc", e.getMessage());
        } catch (Exception e) {
            Log.i("xmlparser-exc", e.getMessage());
        } finally {
            closeInput(input);
        }

        //Create chapters
        for (int i=0; i < readOrderedIds.size(); i++) {
            String idref = readOrderedIds.get(i);
            String href = itemsHashMap.get(idref);
            // Hrefs are relative to the folder that holds the package file.
            String fullPathStr = "file://" + LRBApp.getInstance().getFilesDir() + "/lrb/" + book.bookUid + "/" + contentOpfPath.substring(0, contentOpfPath.lastIndexOf('/') + 1) + href;
            BookChapter chapter = new BookChapter(i, fullPathStr);
            chapters.add(chapter);
        }

        return chapters;
    }


    //CLOSE INPUT
    private void closeInput (InputStream input) {
        // A close error is only logged, so it cannot replace the result of the parse that called
        // this.
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            Log.i("xmlparser-exc", e.getMessage());
        }
    }

    //CALL BLOCK
    private void callDoneBlock (ArrayList<BookChapter> chapters) {
        this.doneBlock.didReceiveBookChapters(chapters);
    }

    //BLOCK
    public interface BookExtractBlock {
        public abstract void didReceiveBookChapters(ArrayList<BookChapter> chapters);
    }
}
