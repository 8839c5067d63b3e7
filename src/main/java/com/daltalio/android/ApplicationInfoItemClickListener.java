/*
 * Turns a tap on a row of the application information list into one of four actions on
 * ApplicationInfoActivity. The action is chosen by comparing the row's label text with four string
 * resources.
 */
package com.daltalio.android;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.daltalio.android.component.ItemSelectListener;

class ApplicationInfoItemClickListener implements ItemSelectListener {
    
    private ApplicationInfoActivity infoActivity;
    
    ApplicationInfoItemClickListener(ApplicationInfoActivity infoActivity) {
        this.infoActivity = infoActivity;
    }

    @Override
    public void onItemSelected(View view) {
        
        Resources res = infoActivity.getResources();
        
        // The tapped row must contain a TextView with id text_for_list. Its text is the only thing
        // that identifies the row, so a row's label must equal its string resource exactly to be
        // matched.
        View labelView = view.findViewById(ViewIds.text_for_list);
        String labelText = (String) ((TextView) labelView).getText();
        
        // A label that matches none of the four resources does nothing.
        if(labelText.equals(res.getText(StringIds.label_to_website))) {
            //ミュージアムのWEBサイト//
            infoActivity.openWebsite();
        } else if(labelText.equals(res.getText(StringIds.label_to_help))) {
            //ヘルプページ//
            infoActivity.openHelp();
        } else if(labelText.equals(res.getText(StringIds.label_to_package_info))) {
            //パッケージ情報//
            infoActivity.openPackageInfo();
        } else if(labelText.equals(res.getText(StringIds.label_to_license_info))) {
            //利用規約//
            infoActivity.openLicenseInfo();
        }
    }

}
