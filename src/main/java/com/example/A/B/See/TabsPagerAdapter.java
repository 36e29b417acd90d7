package com.example.A.B.See;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * One empty page for each of the four action bar tabs of GlassesCatalog and DesignGlasses; the
 * tabs themselves do the work.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		return new Fragment();
	}

	@Override
	public int getCount() {
		return 4;
	}
}
