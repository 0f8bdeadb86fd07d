/*
 * Supplies one SearchCentralFragment page per news item to a fragment pager, building a fresh
 * fragment from arguments whenever the pager asks for a position. Each page receives its own item
 * and the whole list as serializable arguments. setAdapterData replaces the list and
 * updateAdapterData appends to it. Neither one notifies the pager, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package app.com.docsvalley.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.ui.fragment.SearchCentralFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchVerticalPagerAdapter extends FragmentStatePagerAdapter {

    private List<NewsElement> adapterData = new ArrayList<>();
    private Context context;

    public SearchVerticalPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();
        b.putSerializable("news_element", adapterData.get(position));
        // The cast needs the list to be Serializable at runtime. The default ArrayList is, but a
        // list type that is not would throw ClassCastException here.
        b.putSerializable("news_array", (Serializable) adapterData);
        return Fragment.instantiate(context, SearchCentralFragment.class.getName(), b);
    }

    @Override
    public int getCount() {
        return adapterData.size();
    }

    /**
     * Replaces the reference, so later appends through updateAdapterData go into the caller's list.
     */
    public void setAdapterData(List<NewsElement> adapterData) {
        this.adapterData = adapterData;
    }

    public void updateAdapterData(List<NewsElement> adapterData) {
        this.adapterData.addAll(adapterData);
    }

    public List<NewsElement> getAdapterData() {
        return adapterData;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates; FragmentStatePagerAdapter saves the fragment's state before removing it.
        super.destroyItem(container, position, object);
    }
}
