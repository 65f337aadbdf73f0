package com.o16i.languagereadingbooks.library.ui.menu;

import adapters.MenuAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.BaseApp;

import com.o16i.languagereadingbooks.App;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.models.LRBMenuItem;
import com.o16i.languagereadingbooks.library.models.MenuItemType;
import com.o16i.languagereadingbooks.library.models.SimultaneApp;
import com.zipoapps.premiumhelper.util.j0_2;
import com.zipoapps.premiumhelper.util.u_2;

import config.SettingKeys;

import java.util.ArrayList;

import premium.PremiumManager;
import premium.PremiumState;

import purchase.OfferScreen;

/**
 * Settings menu whose items depend on premium status and are rebuilt when that status changes.
 */
public class MenuFragment extends Fragment
{
    public ListView menuListView;
    public MenuAdapter menuAdapter;
    /**
     * Captured when the fragment is created so that a later change can be detected on resume.
     */
    public boolean premiumState = PremiumState.isPremium();
    
    public final ArrayList<LRBMenuItem> menuItems = LRBMenuItem.getMenuItems();
    
    @Override
    public final void E()
    {
        // Sets the flag the base class checks to confirm the overridden lifecycle method ran.
        F = true;
        // Check premium state
        if(premiumState != PremiumState.isPremium())
        {
            premiumState = PremiumState.isPremium();
            // Update menu items
            menuItems.clear();
            menuItems.addAll(LRBMenuItem.getMenuItems());
            // Update UI
            menuAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public final void w(Bundle savedInstanceState)
    {
        super.w(savedInstanceState);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        
        menuListView = view.findViewById(R.id.menuListView);

        menuAdapter = new MenuAdapter(menuItems);
        
        menuListView.setAdapter(menuAdapter);
        
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Get menu item type
                MenuItemType menuItemType = menuItems.get(position).menuItemType;
                // Check menu item type
                if(menuItemType == MenuItemType.SHARE)
                {
                    PremiumState.Sharing.shareApp(P());
                }
                else if(menuItemType == MenuItemType.REVIEW)
                {
                    // Passing -1 and two nulls leaves the rating dialog's remaining options unset.
                    PremiumManager.Companion.getInstance().ratingManager.showRateDialog(l(), -1, null, null);
                }
                else if(menuItemType == MenuItemType.REMOVE_ADS)
                {
                    PremiumManager.Companion.getInstance();
                    // "remove_ads_settings" names where the offer screen was opened from; -1
                    // leaves the following option unset.
                    OfferScreen.Companion.start(N(), "remove_ads_settings", -1);
                }
                else if(menuItemType == MenuItemType.SUPPORT)
                {
                    u_2.d(N(), ((App) BaseApp.instance).getAppConfig().getSupportEmail(),
                            ((App) BaseApp.instance).getAppConfig().getVipSupportEmail());
                }
                else if(menuItemType == MenuItemType.PRIVACY_POLICY)
                {
                    j0_2.o(N(), PremiumManager.Companion.getInstance().settings.get(SettingKeys.PRIVACY_POLICY_URL));
                }
                else if(menuItemType == MenuItemType.TERMS)
                {
                    j0_2.o(N(), PremiumManager.Companion.getInstance().settings.get(SettingKeys.TERMS_URL));
                }
                else if(menuItemType == MenuItemType.SIMULTANE)
                {
                    // Opens the app link in whatever handles the view intent, then reports that an
                    // external app was opened.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(((SimultaneApp) BaseApp.simultaneRepository.simultaneApp).AppUrl)));

                    PremiumManager.Companion.getInstance().onExternalAppOpened();
                }
            }
        });
        
        return view;
    }
}
