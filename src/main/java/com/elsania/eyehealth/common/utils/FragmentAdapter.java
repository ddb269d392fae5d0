/*
 * Gives the navigator fragments from a map keyed by position, with tags made from a prefix and the
 * position.
 */
package com.elsania.eyehealth.common.utils;

import androidx.fragment.app.Fragment;

import com.aspsine.fragmentnavigator.FragmentNavigatorAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * FragmentNavigator 的适配器：位置 -> Fragment，tag 为 "前缀 + 位置"
 */
public class FragmentAdapter implements FragmentNavigatorAdapter {
    /**
     * Starts empty, so getCount is 0 until setFragments is called.
     */
    private Map<Integer, ? extends Fragment> fragments = new HashMap<>();
    private String tag = "";

    /**
     * @param fragments 以位置为键的 Fragment
     * @param tag       Fragment tag 前缀
     */
    public void setFragments(Map<Integer, ? extends Fragment> fragments, String tag) {
        this.fragments = fragments;
        this.tag = tag;
    }

    @Override
    public Fragment createFragment(int position) {
        // getCount is the map size, so for a map keyed 1..3 the count is 3 but position 0 returns
        // null.
        return fragments.get(position);
    }

    @Override
    public String getTag(int position) {
        // For example, prefix 'main' and position 2 give the tag 'main2'.
        return tag + position;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
