/*
 * Kinds of menu entries. LRBMenuItem picks its title by comparing against these values.
 */
package com.o16i.languagereadingbooks.models;

public enum MenuItemType {
	SHARE,
	CONTACT,
	REVIEW,
	FLASHCARDS,
	TRANSLATE_LANGUAGE,
}
