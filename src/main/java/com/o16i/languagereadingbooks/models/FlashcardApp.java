/*
 * One flashcard app entry from FlashcardAppsManager: a title, a store link, and a lowercase
 * language name used as the icon value.
 */
package com.o16i.languagereadingbooks.models;

public class FlashcardApp {
	
	public String AppName;
	public String AppUrl;
	public String AppIcon;
	
	public FlashcardApp(String _appName, String _appUrl, String _appIcon){
		AppName = _appName;
		AppUrl = _appUrl;
		AppIcon = _appIcon;
		
	}
}
