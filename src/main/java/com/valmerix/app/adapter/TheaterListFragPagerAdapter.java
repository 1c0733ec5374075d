package com.valmerix.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per fragment in fragments. A reload hands in a new list, so every page is rebuilt.
 */
public class TheaterListFragPagerAdapter extends FragmentStatePagerAdapter {

	public List<Fragment> fragments;

	public TheaterListFragPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
