package com.dalderel.android.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list made of sections. Each section is one header row followed by its items, so the
 * flat list of sizes 3,2 is: header0, three items, header1, two items (positions 0..7).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    private static final int ITEM_VIEW_TYPE = 0;
    private static final int HEADER_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int i = 0; i < sections; i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    @Override
    public final Object getItem(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? null : getItem(section, inSection);
    }

    @Override
    public final long getItemId(int position) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? 0 : getItemId(section, inSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (isSectionHeader(position)) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /** First flat position of each section, with one more entry for the end of the list. */
    private int sectionStart(int section) {
        int start = 0;
        for (int i = 0; i < section; i++) {
            start += getCountForSection(i) + 1;
        }
        return start;
    }

    /** The section a flat position falls in; positions past the end (a footer) give the last one. */
    public int getSectionForPosition(int position) {
        int sections = getSectionCount();
        int start = 0;
        for (int i = 0; i < sections; i++) {
            start += getCountForSection(i) + 1;
            if (position < start) {
                return i;
            }
        }
        return sections > 0 ? sections - 1 : 0;
    }

    /** The item's index within its section, or -1 for the section's header row. */
    public int getPositionInSectionForPosition(int position) {
        return position - sectionStart(getSectionForPosition(position)) - 1;
    }

    public boolean isSectionHeader(int position) {
        int sections = getSectionCount();
        int start = 0;
        for (int i = 0; i < sections; i++) {
            if (position == start) {
                return true;
            }
            start += getCountForSection(i) + 1;
        }
        return false;
    }
}
