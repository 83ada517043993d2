/*
 * Tab container whose root page is the home screen.
 */
package com.belvezo.vetrax2.ui.fragment.group;

import com.belvezo.vetrax2.ui.fragment.HomeFragment;

public class HomeGroupFragment extends BaseGroupParentFragment{

    @Override
    public void showRootFragment() {
        replaceFragment(new HomeFragment());
    }
}
