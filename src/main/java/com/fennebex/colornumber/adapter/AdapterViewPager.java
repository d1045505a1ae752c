/*
 * Supplies a ViewPager with pages taken from a list of prebuilt RecyclerViews, one page each. The
 * view itself serves as the page key, so isViewFromObject compares identity.
 */
package com.fennebex.colornumber.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AdapterViewPager extends PagerAdapter {

    ArrayList<RecyclerView> arrayList;

    public AdapterViewPager(ArrayList<RecyclerView> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is returned as the key, which lets isViewFromObject match it by ==.
        container.addView(arrayList.get(position));
        return arrayList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is removed from the container but kept in the list, so the same instance is
        // added back when the page returns.
        container.removeView(arrayList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
