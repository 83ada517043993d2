package com.belvezo.vetrax2.ui.fragment.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvezo.vetrax2.R;

/**
 * One tab of HomeActivity's pager: holds a stack of child pages, starting from its root page.
 */
public abstract class BaseGroupParentFragment extends Fragment {

    /** Installs this group's root page, normally through replaceFragment. */
    public abstract void showRootFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_group_parent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restored child pages are kept.
        if (getChildFragmentManager().findFragmentById(R.id.group_container) == null) {
            showRootFragment();
        }
    }

    /** Shows the page in place of the current one, without a way back. */
    public void replaceFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.group_container, fragment).commit();
    }

    /** Shows the page over the current one; back returns to it. */
    public void addFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.group_container, fragment).addToBackStack(null).commit();
    }

    /** Returns false when there is no page to go back to. */
    public boolean onBackPressed() {
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
