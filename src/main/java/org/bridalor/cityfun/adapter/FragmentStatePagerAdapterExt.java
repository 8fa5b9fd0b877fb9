/*
 * Extends the state-saving fragment pager so callers can ask which fragment the ViewPager
 * currently treats as its primary page; subclasses still supply getItem and getCount.
 */
package org.bridalor.cityfun.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * FragmentStatePagerAdapter that remembers the page currently shown.
 */
public abstract class FragmentStatePagerAdapterExt extends FragmentStatePagerAdapter {
    private Fragment currentPrimaryItem;

    public FragmentStatePagerAdapterExt(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager passes back the object instantiateItem returned, a Fragment for this base
        // class, so the cast holds; null until the first call.
        currentPrimaryItem = (Fragment) object;
    }

    public Fragment getCurrentPrimaryItem() {
        return currentPrimaryItem;
    }
}
