package com.eltanix.nym.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eltanix.nym.fragment.MainFriendFragment;

/**
 * The pages of MainActivity, one per bottom tab in the order it adds them: 主页, 好友, 找人, 我的.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private final int count;

    public MainPagerAdapter(FragmentManager fm, int count) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new MainFriendFragment();
            default:
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
