/*
 * Tab container whose root page is the target screen, built with the activity.
 */
package com.belvezo.vetrax2.ui.fragment.group;

import com.belvezo.vetrax2.ui.fragment.TargetFragment;

public class TargetGroupFragment extends BaseGroupParentFragment{

    @Override
    public void showRootFragment() {
        replaceFragment(new TargetFragment(getActivity()));
    }
}
