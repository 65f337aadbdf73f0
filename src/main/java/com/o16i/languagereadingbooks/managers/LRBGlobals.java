/*
 * Static helpers that pick translation language codes: one for the language this build teaches,
 * one for the reader's chosen target.
 */
package com.o16i.languagereadingbooks.managers;

import android.content.Context;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;

import java.util.Locale;

public class LRBGlobals {
	
	public static String getAppsTranslateLanguage(){
		String lang = LRBApp.getInstance().getResources().getString(R.string.app_language_lrbcode);
		
		if (lang.equalsIgnoreCase("ch"))
			lang = "zh-CN";
		return lang;
	}
	
	public static String getUserTranslateLanguage(){
		
		// A non-empty stored TranslateLanguage preference wins. Otherwise the device locale's
		// language is returned without being saved.
		String translateLanguage = LRBApp.getInstance().getSharedPreferences("FamousFiveSharedPref", Context.MODE_PRIVATE).getString("TranslateLanguage", "");
		if (translateLanguage.length() > 0)
			return translateLanguage;
		else {
			Locale locale = Locale.getDefault();
			translateLanguage = locale.getLanguage();
			return translateLanguage;
		}
	}
}
