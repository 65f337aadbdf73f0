/*
 * Holds a language's display name, ISO code and numeric id in public fields set by the
 * constructor.
 */
package com.o16i.languagereadingbooks.library.models;

public class TranslateLanguage {
    public String languageName;
    public String isoCode;
    public int languageId;

    public TranslateLanguage(String languageName, String isoCode, int languageId) {
        this.languageName = languageName;
        this.isoCode = isoCode;
        this.languageId = languageId;
    }
}
