/*
 * A menu entry whose title is fixed from its type at construction. The translate title looks up
 * the user's language through the app's TranslateLanguagesManager, which must already exist and
 * falls back to English.
 */
package com.o16i.languagereadingbooks.models;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;
import com.o16i.languagereadingbooks.managers.LRBGlobals;

import java.util.ArrayList;

public class LRBMenuItem {
	
	public MenuItemType menuItemType;
	
	public String title;
	
	public LRBMenuItem(MenuItemType _menuItemType){
		menuItemType = _menuItemType;
		setTitle();
	}
	
	public void setTitle(){
		if (menuItemType == MenuItemType.FLASHCARDS)
			title = "Free " +  LRBApp.getInstance().getResources().getString(R.string.app_language_name) + " Flashcard Apps ⭐️";
		else if (menuItemType == MenuItemType.SHARE)
			title = "Share";
		else if (menuItemType == MenuItemType.CONTACT)
			title = "Contact";
		else if (menuItemType == MenuItemType.REVIEW)
			title = "Write a review";
		else if (menuItemType == MenuItemType.TRANSLATE_LANGUAGE)
			title = "Translate language: " + LRBApp.getInstance().translateLanguagesManager.getTranslateLanguage(LRBGlobals.getUserTranslateLanguage()).languageName;
	}
	
	/**
	 * Builds new items on each call, so a changed translate language appears only in a newly
	 * fetched list. The item order is fixed.
	 */
	public static ArrayList<LRBMenuItem> getMenuItems(){
		ArrayList<LRBMenuItem> items = new ArrayList<LRBMenuItem>();
		items.add(new LRBMenuItem(MenuItemType.SHARE));
		items.add(new LRBMenuItem(MenuItemType.CONTACT));
		items.add(new LRBMenuItem(MenuItemType.REVIEW));
		items.add(new LRBMenuItem(MenuItemType.FLASHCARDS));
		items.add(new LRBMenuItem(MenuItemType.TRANSLATE_LANGUAGE));
		return items;
	}
}
