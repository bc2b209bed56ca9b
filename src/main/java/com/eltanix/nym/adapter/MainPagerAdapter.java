package com.eltanix.nym.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eltanix.nym.fragment.MainFriendFragment;
import com.eltanix.nym.fragment.MainLocateFragment;
import com.eltanix.nym.fragment.MainMineFragment;
import com.eltanix.nym.fragment.MainTrendsFragment;

/**
 * The pages of MainActivity, one per bottom tab in the order it adds them: 主页, 好友, 找人, 我的
 * (找人 only when Constants.VIEW_FIND_PERSON adds its tab; 我的 is always the last).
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
            case 0:
                return new MainLocateFragment();
            case 1:
                return new MainFriendFragment();
            default:
                return position == count - 1 ? new MainMineFragment() : new MainTrendsFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
