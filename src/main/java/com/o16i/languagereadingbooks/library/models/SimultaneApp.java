/*
 * Holds another app's name, link, icon and language code; LRBMenuItem reads AppName and AppIcon
 * for its SIMULTANE entry.
 */
package com.o16i.languagereadingbooks.library.models;

public class SimultaneApp {
    public String AppName;
    public String AppUrl;
    public String AppIcon;
    public String languageCode;

    public SimultaneApp(String appName, String appUrl, String appIcon,String languageCode) {
        AppName = appName;
        AppUrl = appUrl;
        AppIcon = appIcon;
        this.languageCode = languageCode;
    }
}
