package com.o16i.languagereadingbooks.library.models;

import core.Globals;

import com.android.billingclient.api.h0_2;
import com.o16i.languagereadingbooks.italian.R;

import ge.h_2;

import java.util.ArrayList;

public class LRBMenuItem {
    public MenuItemType menuItemType;
    public String title;
    public String subTitle;
    public String imageName;


    public LRBMenuItem(MenuItemType menuItemType) {
        this.menuItemType = menuItemType;
        setTitle();
    }

    /**
     * Types without a branch, such as TRANSLATE_LANGUAGE, leave title null.
     */
    public void setTitle() {
        if (this.menuItemType == MenuItemType.PRIVACY_POLICY) {
            this.title = Globals.app.getResources().getString(R.string.privacy_policy);
        } else if (this.menuItemType == MenuItemType.TERMS) {
            this.title = Globals.app.getResources().getString(R.string.terms);
        } else if (this.menuItemType == MenuItemType.SHARE) {
            this.title = Globals.app.getResources().getString(R.string.share_this_app);
        } else if (this.menuItemType == MenuItemType.REVIEW) {
            this.title = h0_2.i(R.string.rate_this_app);
        } else if (this.menuItemType == MenuItemType.SIMULTANE) {
            // Requires Globals.promos.simultane to be a non-null SimultaneApp; callers check null
            // first.
            this.title = ((SimultaneApp) Globals.promos.simultane).AppName + " App";
            this.imageName = ((SimultaneApp) Globals.promos.simultane).AppIcon;
            this.subTitle = h0_2.i(R.string.simultane_title);
        } else if (this.menuItemType == MenuItemType.REMOVE_ADS) {
            this.title = Globals.app.getResources().getString(R.string.ph_feature_5);
        } else if (this.menuItemType == MenuItemType.SUPPORT) {
            // Label depends on h_2.d() at construction; build new items after it changes.
            if (h_2.d()) {
                this.title = Globals.app.getResources().getString(R.string.ph_feature_4);

            } else {
                this.title = Globals.app.getResources().getString(R.string.customer_support);
            }
        }
    }


    /**
     * Order here is display order; REMOVE_ADS appears only while h_2.d() is false, and the promo
     * is last.
     */
    public static ArrayList<LRBMenuItem> getMenuItems() {
        ArrayList<LRBMenuItem> menuItems = new ArrayList<LRBMenuItem>();
        if(!h_2.d()) {
            menuItems.add(new LRBMenuItem(MenuItemType.REMOVE_ADS));
        }
        menuItems.add(new LRBMenuItem(MenuItemType.SUPPORT));
        menuItems.add(new LRBMenuItem(MenuItemType.SHARE));
        menuItems.add(new LRBMenuItem(MenuItemType.REVIEW));

        menuItems.add(new LRBMenuItem(MenuItemType.PRIVACY_POLICY));
        menuItems.add(new LRBMenuItem(MenuItemType.TERMS));
        if ((null != (SimultaneApp) Globals.promos.simultane)) {
            menuItems.add(new LRBMenuItem(MenuItemType.SIMULTANE));
        }
        return menuItems;
    }

    /**
     * Empty list when there is no Simultane promo.
     */
    public static ArrayList<LRBMenuItem> getPromotionItems() {
        ArrayList<LRBMenuItem> menuItems = new ArrayList<LRBMenuItem>();
        if ((null != (SimultaneApp) Globals.promos.simultane)) {
            menuItems.add(new LRBMenuItem(MenuItemType.SIMULTANE));
        }
        return menuItems;
    }

}
