/*
 * Builds the list of companion flashcard apps to offer for this build's language. The constructor
 * fills a table of supported language pairs and a list of codes. createApps then pairs the app's
 * own language with every code in both orders and keeps only the pairs found in the table. Each
 * kept pair becomes a title, a store link and an icon name. The static helpers turn codes into
 * names and normalise the resource code.
 */
package com.o16i.languagereadingbooks.managers;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.R;
import com.o16i.languagereadingbooks.models.FlashcardApp;

import java.util.ArrayList;

public class FlashcardAppsManager {
	
	/**
	 * Rebuilt by createApps. For app language es it holds 12 entries: French through Hebrew from
	 * the first pass, then English and Turkish from the second.
	 */
	public ArrayList<FlashcardApp> apps;
	
	/**
	 * Each pair of the 13 codes appears once, with the code listed earlier in languages first. So
	 * en_es is present and es_en is not, which is why createApps tests both orders.
	 */
	public ArrayList<String> possibleApps;
	
	public ArrayList<String> languages;
	
	/**
	 * createApps reads both lists, so calling it before the two create methods would throw
	 * NullPointerException.
	 */
	public FlashcardAppsManager(){
		createPossibleApps();
		createLanguages();
		createApps();
	}
	
	/**
	 * Holds 78 entries, one per pair of the 13 languages. A new language needs a pair here with
	 * every existing one, plus entries in languages and langCodeToName.
	 */
	public void createPossibleApps(){
		possibleApps = new ArrayList<String> ();
		possibleApps.add("en_tr");
		possibleApps.add("en_es");
		possibleApps.add("en_fr");
		possibleApps.add("en_de");
		possibleApps.add("en_pt");
		possibleApps.add("en_nl");
		possibleApps.add("en_it");
		possibleApps.add("en_ar");
		possibleApps.add("en_ja");
		possibleApps.add("en_ru");
		possibleApps.add("en_zh");
		possibleApps.add("en_iw");
		possibleApps.add("tr_es");
		possibleApps.add("tr_fr");
		possibleApps.add("tr_de");
		possibleApps.add("tr_pt");
		possibleApps.add("tr_nl");
		possibleApps.add("tr_it");
		possibleApps.add("tr_ar");
		possibleApps.add("tr_ja");
		possibleApps.add("tr_ru");
		possibleApps.add("tr_zh");
		possibleApps.add("tr_iw");
		possibleApps.add("es_fr");
		possibleApps.add("es_de");
		possibleApps.add("es_pt");
		possibleApps.add("es_nl");
		possibleApps.add("es_it");
		possibleApps.add("es_ar");
		possibleApps.add("es_ja");
		possibleApps.add("es_ru");
		possibleApps.add("es_zh");
		possibleApps.add("es_iw");
		possibleApps.add("fr_de");
		possibleApps.add("fr_pt");
		possibleApps.add("fr_nl");
		possibleApps.add("fr_it");
		possibleApps.add("fr_ar");
		possibleApps.add("fr_ja");
		possibleApps.add("fr_ru");
		possibleApps.add("fr_zh");
		possibleApps.add("fr_iw");
		possibleApps.add("de_pt");
		possibleApps.add("de_nl");
		possibleApps.add("de_it");
		possibleApps.add("de_ar");
		possibleApps.add("de_ja");
		possibleApps.add("de_ru");
		possibleApps.add("de_zh");
		possibleApps.add("de_iw");
		possibleApps.add("pt_nl");
		possibleApps.add("pt_it");
		possibleApps.add("pt_ar");
		possibleApps.add("pt_ja");
		possibleApps.add("pt_ru");
		possibleApps.add("pt_zh");
		possibleApps.add("pt_iw");
		possibleApps.add("nl_it");
		possibleApps.add("nl_ar");
		possibleApps.add("nl_ja");
		possibleApps.add("nl_ru");
		possibleApps.add("nl_zh");
		possibleApps.add("nl_iw");
		possibleApps.add("it_ar");
		possibleApps.add("it_ja");
		possibleApps.add("it_ru");
		possibleApps.add("it_zh");
		possibleApps.add("it_iw");
		possibleApps.add("ar_ja");
		possibleApps.add("ar_ru");
		possibleApps.add("ar_zh");
		possibleApps.add("ar_iw");
		possibleApps.add("ja_ru");
		possibleApps.add("ja_zh");
		possibleApps.add("ja_iw");
		possibleApps.add("ru_zh");
		possibleApps.add("ru_iw");
		possibleApps.add("zh_iw");
	}
	
	public void createLanguages(){
		languages = new ArrayList<String> ();
		languages.add("en");
		languages.add("tr");
		languages.add("es");
		languages.add("fr");
		languages.add("de");
		languages.add("pt");
		languages.add("nl");
		languages.add("it");
		languages.add("ar");
		languages.add("ja");
		languages.add("ru");
		languages.add("zh");
		languages.add("iw");
	}
	
	public void createApps(){
		apps = new ArrayList<FlashcardApp>();
		// The converter turns ch into zh, the form the pair table uses. If the code matches
		// nothing in languages, apps stays empty.
		String appLanguageId = convertLrbCodeToFlashcardsLanguageCode(LRBApp.getInstance().getResources().getString(R.string.app_language_lrbcode));
		String appName = LRBApp.getInstance().getResources().getString(R.string.app_language_name);
		
		for (int i=0; i < languages.size(); i++){
			String langTo = languages.get(i);
			String langToString = langCodeToName(langTo);
			// First pass puts the app language first. A self-pair such as es_es is never in the
			// table, so it is skipped.
			String lang = appLanguageId + "_" + langTo;
			boolean inList = false;
			for (int j=0; j < possibleApps.size(); j++){
				if (possibleApps.get(j).equalsIgnoreCase(lang))
					inList = true;
			}
			if (inList == true){
				String title = langToString + " - " + appName + " Flashcards";
				// The underscore is escaped because split takes a regular expression.
				String[] splitWords = lang.split("\\_");
				String appLangA = langCodeToName(splitWords[0]);
				String appLangB = langCodeToName(splitWords[1]);
				// Names keep table order, so app es with target fr gives a link ending in
				// spanish_french.
				String appUrl = "https://play.google.com/store/apps/details?id=com.o16i.flashcards." + appLangA.toLowerCase() + "_" + appLangB.toLowerCase();
				
				FlashcardApp app = new FlashcardApp(title, appUrl, langToString.toLowerCase());
				apps.add(app);
			}
		}
		
		// Second pass puts the app language second. App es with target en matches en_es, giving a
		// link ending in english_spanish, while the title still starts with the target name.
		for (int i=0; i < languages.size(); i++){
			String langTo = languages.get(i);
			String langToString = langCodeToName(langTo);
			String lang = langTo + "_" + appLanguageId;
			boolean inList = false;
			for (int j=0; j < possibleApps.size(); j++){
				if (possibleApps.get(j).equalsIgnoreCase(lang))
					inList = true;
			}
			if (inList == true){
				String title = langToString + " - " + appName + " Flashcards";
				String[] splitWords = lang.split("\\_");
				String appLangA = langCodeToName(splitWords[0]);
				String appLangB = langCodeToName(splitWords[1]);
				String appUrl = "https://play.google.com/store/apps/details?id=com.o16i.flashcards." + appLangA.toLowerCase() + "_" + appLangB.toLowerCase();
				
				FlashcardApp app = new FlashcardApp(title, appUrl, langToString.toLowerCase());
				apps.add(app);
			}
		}
	}
	
	/**
	 * Case-insensitive. Any other code returns an empty string.
	 */
	public static String langCodeToName(String langCode){
		String name = "";
		if (langCode.equalsIgnoreCase("en"))
			name = "English";
		else if (langCode.equalsIgnoreCase("tr"))
			name = "Turkish";
		else if (langCode.equalsIgnoreCase("de"))
			name = "German";
		else if (langCode.equalsIgnoreCase("es"))
			name = "Spanish";
		else if (langCode.equalsIgnoreCase("fr"))
			name = "French";
		else if (langCode.equalsIgnoreCase("it"))
			name = "Italian";
		else if (langCode.equalsIgnoreCase("nl"))
			name = "Dutch";
		else if (langCode.equalsIgnoreCase("pt"))
			name = "Portuguese";
		else if (langCode.equalsIgnoreCase("ru"))
			name = "Russian";
		else if (langCode.equalsIgnoreCase("ar"))
			name = "Arabic";
		else if (langCode.equalsIgnoreCase("ja"))
			name = "Japanese";
		else if (langCode.equalsIgnoreCase("zh"))
			name = "Chinese";
		else if (langCode.equalsIgnoreCase("iw"))
			name = "Hebrew";
		
		return name;
	}

	/**
	 * Only ch is remapped and every other code passes through. A null code throws
	 * NullPointerException.
	 */
	public static String convertLrbCodeToFlashcardsLanguageCode(String code){
		if (code.equalsIgnoreCase("ch"))
			code="zh";
		return code;
	}
}
