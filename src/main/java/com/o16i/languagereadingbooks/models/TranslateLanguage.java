/*
 * A translation target: a display name, a code, and an id equal to the entry's index in
 * languages.json, or 30 for the English fallback.
 */
package com.o16i.languagereadingbooks.models;

public class TranslateLanguage {
	
	public String languageName;
	public String isoCode;
	public int languageId;
	
	public TranslateLanguage(String _languageName, String _isoCode, int _languageId){
		this.languageName = _languageName;
		this.languageId = _languageId;
		this.isoCode = _isoCode;
	}
}
