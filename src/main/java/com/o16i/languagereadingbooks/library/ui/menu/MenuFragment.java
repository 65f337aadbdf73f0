/*
 * Shows the app's menu list and runs the action for each tapped item type. menuItems is built once
 * when the fragment is created and given to the MenuAdapter in onCreateView. onResume compares the
 * remembered premium state with the current one. When the two differ, it refills the same list in
 * place and notifies the adapter, so the menu is rebuilt each time premium status changes between
 * resumes. A click looks up the item at the tapped position in menuItems and dispatches on its
 * MenuItemType. The actions are sharing, the rate dialog, the offer screen, a support email, the
 * privacy or terms URL, or an external app link.
 */
package com.o16i.languagereadingbooks.library.ui.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.o16i.languagereadingbooks.LRBApp;
import com.o16i.languagereadingbooks.adapters.MenuAdapter;
import com.o16i.languagereadingbooks.italian.R;
import com.o16i.languagereadingbooks.library.models.LRBMenuItem;
import com.o16i.languagereadingbooks.library.models.MenuItemType;
import com.zipoapps.premiumhelper.util.PhUtils;

import config.SettingKeys;

import java.util.ArrayList;

import premium.PremiumManager;
import premium.PremiumState;

import purchase.OfferScreen;

public class MenuFragment extends Fragment
{
    public ListView menuListView;
    public MenuAdapter menuAdapter;
    /**
     * Captured when the fragment is constructed. onResume compares it with the current state to
     * detect a change since the last check.
     */
    public boolean premiumState = PremiumState.isPremium();
    
    /**
     * Final, so the list is cleared and refilled in place rather than reassigned, and the adapter
     * is notified afterwards.
     */
    public final ArrayList<LRBMenuItem> menuItems = LRBMenuItem.getMenuItems();
    
    @Override
    public final void onResume()
    {
        super.onResume();
        // Check premium state
        if(premiumState != PremiumState.isPremium())
        {
            // The new state is stored first, so later resumes compare against it and the list is
            // not rebuilt again without another change.
            premiumState = PremiumState.isPremium();
            // Update menu items
            menuItems.clear();
            // menuAdapter is assigned in onCreateView, which the fragment lifecycle runs before
            // onResume.
            menuItems.addAll(LRBMenuItem.getMenuItems());
            // Update UI
            menuAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        
        menuListView = view.findViewById(R.id.menuListView);

        menuAdapter = new MenuAdapter(menuItems);
        
        menuListView.setAdapter(menuAdapter);
        
        // The handler uses the row position as an index into menuItems, so adapter rows must
        // follow that list's order.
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
                    PremiumState.Sharing.shareApp(requireActivity());
                }
                else if(menuItemType == MenuItemType.REVIEW)
                {
                    // Opens the premium manager's rate dialog from the hosting activity.
                    PremiumManager.Companion.getInstance().ratingManager.showRateDialog(requireActivity(), -1, null, null);
                }
                else if(menuItemType == MenuItemType.REMOVE_ADS)
                {
                    PremiumManager.Companion.getInstance();
                    // Starts the offer screen with the label "remove_ads_settings" and -1.
                    OfferScreen.Companion.start(requireContext(), "remove_ads_settings", -1);
                }
                else if(menuItemType == MenuItemType.SUPPORT)
                {
                    // Both the regular and the VIP support addresses from the app config are
                    // passed to the email helper.
                    PhUtils.sendEmail(requireContext(), LRBApp.getInstance().getAppConfig().getSupportEmail(),
                            LRBApp.getInstance().getAppConfig().getVipSupportEmail());
                }
                else if(menuItemType == MenuItemType.PRIVACY_POLICY)
                {
                    // The URL comes from the premium manager's settings under PRIVACY_POLICY_URL,
                    // not from a constant.
                    PhUtils.openUrl(requireContext(), PremiumManager.Companion.getInstance().settings.get(SettingKeys.PRIVACY_POLICY_URL));
                }
                else if(menuItemType == MenuItemType.TERMS)
                {
                    PhUtils.openUrl(requireContext(), PremiumManager.Companion.getInstance().settings.get(SettingKeys.TERMS_URL));
                }
                else if(menuItemType == MenuItemType.SIMULTANE)
                {
                    // Opens the external app's AppUrl with a generic view intent.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(LRBApp.getInstance().simultaneApp.AppUrl)));

                    // Reported only after startActivity has returned without throwing.
                    PremiumManager.Companion.getInstance().onExternalAppOpened();
                }
            }
        });
        
        return view;
    }
}
