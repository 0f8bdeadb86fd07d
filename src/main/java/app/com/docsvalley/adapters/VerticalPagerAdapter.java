/*
 * Supplies one CentralFragment page per news item to a fragment pager. getItem packs the item at
 * the requested position, together with timestamps scanned from the whole list. These are the date
 * of the last item, and the dates of the last items whose photo string contains "Add" or
 * "campaign". updateAdapterData appends only items whose id is not already present, while
 * setAdapterData replaces the list outright.
 */
package app.com.docsvalley.adapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.com.docsvalley.model.NewsElement;
import app.com.docsvalley.ui.fragment.CentralFragment;
import app.com.docsvalley.ui.view.HorizontalViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VerticalPagerAdapter extends FragmentStatePagerAdapter {

    int id;
    HorizontalViewPager horizontalViewPager;
    private List<NewsElement> adapterData = new ArrayList<>();
    private Context context;
    NewsElement newsElement;
    private Fragment mCurrentFragment;

    public VerticalPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("news_element", adapterData.get(position));
        // Reads the last element, so the list must be non-empty. The pager only asks for positions
        // below getCount, which keeps this true.
        bundle.putString("lastArticle", adapterData.get(adapterData.size() - 1).getDatePublished());

        // Later matches overwrite the same key, so each timestamp belongs to the last matching
        // item in list order. With no match, that key is absent from the bundle.
        for (int i = 0; i < adapterData.size(); i++) {
            if (adapterData.get(i).getPhoto() != null && adapterData.get(i).getPhoto().contains("Add")) {
                bundle.putString("addTimestamp", adapterData.get(i).getDatePublished());

            }
            if (adapterData.get(i).getPhoto() != null && adapterData.get(i).getPhoto().contains("campaign")) {
                bundle.putString("campaignTimestamp", adapterData.get(i).getDatePublished());

            }
        }
        Log.i("TEST", " VerticalPagerAdapter LastArticle: " + adapterData.get(adapterData.size() - 1).getDatePublished());
        Log.e("position", "VerticalPosition" + position);
        // Fragment's static instantiate creates the class by name through its no-argument
        // constructor and attaches the bundle as arguments.
        return CentralFragment.instantiate(context, CentralFragment.class.getName(), bundle);
    }

    public Fragment getCurrentFragment() {
        Toast.makeText(context, "getCurrentItem" + mCurrentFragment, Toast.LENGTH_SHORT).show();
        Log.e("item", "item" + mCurrentFragment);
        return mCurrentFragment;
    }

    @Override
    public int getCount() {
        return adapterData.size();
    }

    public List<NewsElement> getAdapterData() {
        return this.adapterData;
    }

    public void setAdapterData(List<NewsElement> newsElementList) {
        this.adapterData = newsElementList;
    }

    /**
     * Drops incoming items whose id already exists, then appends the rest. The offline
     * placeholder has no id, so the ids are compared null-safe.
     */
    public void updateAdapterData(List<NewsElement> newsElementList) {
        // The incoming list is changed in place. Example: existing ids [1,2] and incoming [2,3]
        // give the following trace. At i=1 the 2 is removed, leaving [3], so 3 is appended and the
        // ids become [1,2,3].
        for (int i = 0; i < adapterData.size(); i++)
            for (int a = 0; a < newsElementList.size(); a++)
                if (Objects.equals(adapterData.get(i).getId(), newsElementList.get(a).getId()))
                    newsElementList.remove(a);

        // No notification is sent here, so the pager picks up the new count only after the caller
        // calls notifyDataSetChanged.
        adapterData.addAll(newsElementList);
        Log.w("adapter size 2", "" + adapterData.size());

        // The loop runs for as many items as were appended but indexes adapterData from the start,
        // so it logs the first that many ids of the merged list.
        for (int i = 0; i < newsElementList.size(); i++)
            Log.w("adapter id=", adapterData.get(i).getId());
    }


}
