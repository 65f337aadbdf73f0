/*
 * Kinds of menu entry; LRBMenuItem picks its texts from this value.
 */
package com.o16i.languagereadingbooks.library.models;

public enum MenuItemType {
    SHARE,
    REVIEW,
    TRANSLATE_LANGUAGE,
    SIMULTANE,
    PRIVACY_POLICY,
    TERMS,
    SUPPORT,
    REMOVE_ADS
}
