/*
 * Tab container whose root page is the observation screen.
 */
package com.belvezo.vetrax2.ui.fragment.group;

import com.belvezo.vetrax2.ui.fragment.ObservationFragment;

public class JournalGroupFragment extends BaseGroupParentFragment{

    @Override
    public void showRootFragment() {
        replaceFragment(new ObservationFragment());
    }
}
