/*
 * Holds an app's name, link and icon in public fields set once by the constructor.
 */
package com.o16i.languagereadingbooks.library.models;

public class FlashcardApp {
    public String AppName;
    public String AppUrl;
    public String AppIcon;

    public FlashcardApp(String appName, String appUrl, String appIcon) {
        AppName = appName;
        AppUrl = appUrl;
        AppIcon = appIcon;
    }
}
