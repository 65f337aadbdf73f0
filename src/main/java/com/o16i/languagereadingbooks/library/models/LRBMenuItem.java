/*
 * Builds menu entries: each LRBMenuItem takes a MenuItemType and, on construction, fills its
 * title, and for SIMULTANE also its icon and subtitle, from LRBApp's resources and its
 * simultaneApp. The static factories decide which types appear by reading PremiumState.isPremium()
 * and whether simultaneApp is set at the moment they run, so the lists must be rebuilt to reflect
 * later changes.
 */
package com.o16i.languagereadingbooks.library.models;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.italian.R;

import premium.PremiumState;

import java.util.ArrayList;

public class LRBMenuItem {
    public MenuItemType menuItemType;
    public String title;
    public String subTitle;
    public String imageName;


    /**
     * setTitle runs here, so LRBApp.getInstance() must already be available whenever an item is
     * created.
     */
    public LRBMenuItem(MenuItemType menuItemType) {
        this.menuItemType = menuItemType;
        setTitle();
    }

    /**
     * Chooses strings by type; TRANSLATE_LANGUAGE matches no branch, so its title stays null, and
     * subTitle and imageName are set only for SIMULTANE.
     */
    public void setTitle() {
        if (this.menuItemType == MenuItemType.PRIVACY_POLICY) {
            this.title = LRBApp.getInstance().getResources().getString(R.string.privacy_policy);
        } else if (this.menuItemType == MenuItemType.TERMS) {
            this.title = LRBApp.getInstance().getResources().getString(R.string.terms);
        } else if (this.menuItemType == MenuItemType.SHARE) {
            this.title = LRBApp.getInstance().getResources().getString(R.string.share_this_app);
        } else if (this.menuItemType == MenuItemType.REVIEW) {
            this.title = LRBApp.getInstance().getString(R.string.rate_this_app);
        } else if (this.menuItemType == MenuItemType.SIMULTANE) {
            // Requires LRBApp.getInstance().simultaneApp to be a non-null SimultaneApp; callers check null
            // first.
            this.title = LRBApp.getInstance().simultaneApp.AppName + " App";
            this.imageName = LRBApp.getInstance().simultaneApp.AppIcon;
            this.subTitle = LRBApp.getInstance().getString(R.string.simultane_title);
        } else if (this.menuItemType == MenuItemType.REMOVE_ADS) {
            this.title = LRBApp.getInstance().getResources().getString(R.string.ph_feature_5);
        } else if (this.menuItemType == MenuItemType.SUPPORT) {
            // Label depends on PremiumState.isPremium() at construction; build new items after it changes.
            if (PremiumState.isPremium()) {
                this.title = LRBApp.getInstance().getResources().getString(R.string.ph_feature_4);

            } else {
                this.title = LRBApp.getInstance().getResources().getString(R.string.customer_support);
            }
        }
    }


    /**
     * Order here is display order; REMOVE_ADS appears only while PremiumState.isPremium() is false, and the promo
     * is last.
     */
    public static ArrayList<LRBMenuItem> getMenuItems() {
        ArrayList<LRBMenuItem> menuItems = new ArrayList<LRBMenuItem>();
        // Worked count: a non-premium user with simultaneApp set gets seven items, while a premium
        // user without it gets five.
        if(!PremiumState.isPremium()) {
            menuItems.add(new LRBMenuItem(MenuItemType.REMOVE_ADS));
        }
        menuItems.add(new LRBMenuItem(MenuItemType.SUPPORT));
        menuItems.add(new LRBMenuItem(MenuItemType.SHARE));
        menuItems.add(new LRBMenuItem(MenuItemType.REVIEW));

        menuItems.add(new LRBMenuItem(MenuItemType.PRIVACY_POLICY));
        menuItems.add(new LRBMenuItem(MenuItemType.TERMS));
        // This null check guards the SIMULTANE branch of setTitle, which dereferences
        // simultaneApp.
        if ((null != LRBApp.getInstance().simultaneApp)) {
            menuItems.add(new LRBMenuItem(MenuItemType.SIMULTANE));
        }
        return menuItems;
    }

    /**
     * Returns an empty list when simultaneApp is null, otherwise a list with a single SIMULTANE
     * item.
     */
    public static ArrayList<LRBMenuItem> getPromotionItems() {
        ArrayList<LRBMenuItem> menuItems = new ArrayList<LRBMenuItem>();
        if ((null != LRBApp.getInstance().simultaneApp)) {
            menuItems.add(new LRBMenuItem(MenuItemType.SIMULTANE));
        }
        return menuItems;
    }

}
