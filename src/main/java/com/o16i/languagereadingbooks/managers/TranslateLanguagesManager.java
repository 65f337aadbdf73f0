/*
 * Loads translation target languages from the bundled languages.json asset at construction and
 * looks them up by code. Each entry's Code and Name become a TranslateLanguage. If the file cannot
 * be read the list stays empty, and if parsing fails partway the entries added before the failure
 * are kept.
 */
package com.o16i.languagereadingbooks.managers;

import android.util.Log;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.models.TranslateLanguage;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslateLanguagesManager {
	
	public ArrayList<TranslateLanguage> languages;
	
	public TranslateLanguagesManager(){
		languages = new ArrayList<TranslateLanguage>();
		String json = null;
		try {
			InputStream is = LRBApp.getInstance().getApplicationContext().getAssets().open("languages.json");
			
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (Exception ex) {
			Log.i("TranslateLanguagesManager", ex.getMessage());
		}
		
		if (json == null)
			return;
		
		try {
			JSONArray languagesJson = new JSONArray(json);
			for (int i=0; i < languagesJson.length(); i++){
				JSONObject languageJson = languagesJson.getJSONObject(i);
				
				String languageIsoCode = languageJson.getString("Code");
				String languageString = languageJson.getString("Name");
				
				// The id is the array index, so reordering languages.json changes the ids.
				TranslateLanguage language = new TranslateLanguage(languageString, languageIsoCode, i);
				languages.add(language);
			}
			Log.i("TranslateLanguagesManager", "DidParseBooks");
		} catch(Exception ex){
			Log.i("TranslateLanguagesManager", ex.getMessage());
		}
	}
	
	public TranslateLanguage getTranslateLanguage(String isoCode){
		for (int i=0; i < languages.size(); i++){
			TranslateLanguage language = languages.get(i);
			if (language.isoCode.equalsIgnoreCase(isoCode)){
				return language;
			}
		}
		// An unknown code, or an empty list, yields a new English entry with id 30 rather than
		// null, so callers can read languageName directly.
		return new TranslateLanguage("English", "en", 30);
	}
}
