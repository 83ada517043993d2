/*
 * Tab container whose root page is the settings screen.
 */
package com.belvezo.vetrax2.ui.fragment.group;

import com.belvezo.vetrax2.ui.fragment.SettingFragment;

public class AccountGroupFragment extends BaseGroupParentFragment{

    @Override
    public void showRootFragment() {
        replaceFragment(new SettingFragment());
    }

}
