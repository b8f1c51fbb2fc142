/*
 * Hosts the keyboard appearance pages (theme, font, size, style, color) in a ViewPager under a
 * five-tab TabLayout. A page listener moves the tab indicator when the user swipes, and the tab
 * listener moves the pager when a tab is tapped. Each tab selection may also show an ad through
 * AdManager.
 */
package com.dravilix.emoji.keyboard.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dexati.adclient.AdManager;
import com.dravilix.emoji.keyboard.R;

public class TabsFragment extends Fragment {

    public static TabsFragment newInstance() {
        TabsFragment fragment = new TabsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public TabsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        final TabLayout tabLayout = view.findViewById(R.id.tabLayout);

        // Tab order must match the getItem cases: 0 themes, 1 font, 2 size, 3 style, 4 color.
        tabLayout.addTab(tabLayout.newTab()
                .setText(R.string.themes));
        tabLayout.addTab(tabLayout.newTab()
                .setText(R.string.font));
        tabLayout.addTab(tabLayout.newTab()
                .setText(R.string.size));
        tabLayout.addTab(tabLayout.newTab()
                .setText(R.string.style));
        tabLayout.addTab(tabLayout.newTab()
                .setText(R.string.color));
        final ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The child fragment manager holds the pages because they live inside this fragment. The
        // page count is read from the tabs, which is 5.
        final TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(tabPagerAdapter);
        // Swiping selects the matching tab, which also fires onTabSelected below, so ads can show
        // on swipes as well as taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                if (AdManager.canShowAd(getActivity().getApplication())) {
                    AdManager.showAd();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }


    /**
     * Builds each page's fragment by position. FragmentPagerAdapter calls getItem only when it has
     * no fragment for that position yet.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;

        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for any position outside 0–4. tabCount of 5 keeps requests inside that
            // range.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = ThemeFragment.newInstance();
                    break;
                case 1:
                    fragment = FontFragment.newInstance();
                    break;
                case 2:
                    fragment = FontSizeFragment.newInstance();
                    break;
                case 3:
                    fragment = FontStyleFragment.newInstance();
                    break;
                case 4:
                    fragment = FontColorFragment.newInstance();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Matches the number of tabs added, so tabs and pages stay one to one.
            return tabCount;
        }
    }
}
