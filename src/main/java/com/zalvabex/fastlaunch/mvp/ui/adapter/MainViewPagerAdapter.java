/*
 * Supplies three fixed pages to a pager: SetFragment at position 0, HomeFragment at 1 and
 * MineFragment at 2. The fragments are created once in the constructor, and the same instances are
 * returned by index.
 */
package com.zalvabex.fastlaunch.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zalvabex.fastlaunch.mvp.ui.fragment.HomeFragment;
import com.zalvabex.fastlaunch.mvp.ui.fragment.MineFragment;
import com.zalvabex.fastlaunch.mvp.ui.fragment.SetFragment;

import java.util.ArrayList;
import java.util.List;

public class MainViewPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments = new ArrayList<>();

    public MainViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
        fragments.add(new SetFragment());
        fragments.add(new HomeFragment());
        fragments.add(new MineFragment());
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 2 throws IndexOutOfBoundsException; the pager only asks for
        // positions below getCount().
        return fragments.get(position);
    }
}
