/*
 * Backs a fragment pager with one PreviewDrawFragment per DrawAndFolder. addAll rebuilds two
 * index-aligned lists, entries and fragments, then calls notifyDataSetChanged; because
 * getItemPosition always answers POSITION_NONE, that call makes the pager drop and re-create every
 * page. instantiateItem lets the base class create or restore a page, then swaps in the stored
 * fragment for any position flagged true in needUpdateMap.
 */
package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.preview.PreviewDrawFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PreviewDrawPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Kept the same length and order as mFragmentList by addAll, so position i pairs entry i with
     * fragment i.
     */
    private List<DrawAndFolder> drawAndFolders = new ArrayList();
    private List<PreviewDrawFragment> mFragmentList = new ArrayList();
    private Context context;
    private FragmentManager manager;
    /**
     * Maps a position to a flag; a true entry makes instantiateItem replace that page once and
     * then reset the flag to false.
     */
    private HashMap<Integer,Boolean> needUpdateMap = new HashMap<>();

    public PreviewDrawPagerAdapter(Context context,FragmentManager fragmentManager) {
        super(fragmentManager);
        needUpdateMap.clear();
        this.context = context;
        this.manager = fragmentManager;
    }

    public PreviewDrawPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PreviewDrawFragment fragment = (PreviewDrawFragment) super.instantiateItem(container, position);
        Boolean isNeedUpdate = needUpdateMap.get(position);
        if (isNeedUpdate != null && isNeedUpdate){
            // The replacement is added under the removed fragment's tag, so lookups by that tag
            // find the new fragment.
            String tag = fragment.getTag();
            FragmentTransaction mCurTransaction = manager.beginTransaction();
            mCurTransaction.remove(fragment);
            fragment = (PreviewDrawFragment) getItem(position);
            mCurTransaction.add(container.getId(),fragment,tag);
            mCurTransaction.attach(fragment);
            mCurTransaction.commit();
            // Resetting the flag limits the swap to the first instantiation after the position was
            // flagged.
            needUpdateMap.put(position, false);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every item as gone forces the pager to re-instantiate all pages after
        // notifyDataSetChanged, so the fragments built by addAll replace the old ones.
        return POSITION_NONE;
    }

    @NonNull
    public Fragment getItem(int i) {
        // Returns null only when i is greater than the list size; otherwise it hands back the
        // fragment addAll built for that index rather than creating a new one.
        if (this.mFragmentList.size() < i) {
            return null;
        }
        return (Fragment) this.mFragmentList.get(i);
    }

    public int getCount() {
        return this.drawAndFolders.size();
    }

    public DrawAndFolder getDrawAndFolder(int index){
        return drawAndFolders.get(index);
    }

    /**
     * The argument must not be null; an empty list leaves the adapter with zero pages but still
     * notifies the pager.
     */
    public void addAll(List<DrawAndFolder> drawAndFolders) {
        needUpdateMap.clear();
        this.drawAndFolders.clear();
        this.mFragmentList.clear();
        if (!drawAndFolders.isEmpty()) {
            for (DrawAndFolder item : drawAndFolders) {
                this.drawAndFolders.add(item);
                this.mFragmentList.add(PreviewDrawFragment.newInstance(item));
            }
        }
        notifyDataSetChanged();
    }

}
