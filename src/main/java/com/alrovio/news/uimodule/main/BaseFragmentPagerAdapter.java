/*
 * A FragmentPagerAdapter over a changeable list of fragments, with each fragment's hashCode as its
 * item id. The add, insert, set, replace and remove methods each run refreshItems, which snapshots
 * the new id-to-position map, notifies the pager, then stores that map as the current one.
 * getItemPosition compares the two maps so that only pages whose position moved or vanished are
 * rebuilt. A removed or replaced fragment is also taken out of the FragmentManager in its own
 * transaction.
 */
package com.alrovio.news.uimodule.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentPagerAdapter<T> extends FragmentPagerAdapter {

    private         List<T>              items;
    private         FragmentManager      fragmentManager;
    private         SparseArray<String>  idToPosition;
    private         SparseArray<String>  snapshotIdToPosition;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<T> items) {
        super(fm);
        this.items = items;
        this.fragmentManager = fm;
        // A null list becomes an empty ArrayList; a non-null list is used as is, so outside
        // changes to it show in the adapter.
        this.items = items == null ? new ArrayList<>() : items;
        idToPosition = new SparseArray<>();
        snapshotIdToPosition = new SparseArray<>();
        rebuildIdToPosition();
        rebuildSnapshot();
    }

    private void rebuildIdToPosition() {
        idToPosition.clear();
        for (int position = 0; position < items.size(); position++) {
            // Keys are the int hashCodes: getItemId widens them to long, and the cast back loses
            // nothing.
            idToPosition.put((int)Long.valueOf(getItemId(position)).longValue(), String.valueOf(position));
        }
    }

    private void rebuildSnapshot() {
        snapshotIdToPosition.clear();
        for (int position = 0; position < items.size(); position++) {
            snapshotIdToPosition.put((int) Long.valueOf(getItemId(position)).longValue(), String.valueOf(position));
        }
    }

    // an item keeps its page only if its position is the same before and after the change
    @Override
    public int getItemPosition(Object object) {
        // While notifyDataSetChanged runs, the snapshot holds the new positions and idToPosition
        // still holds the old ones. Example: insertItem(0, X) on [A, B] gives a snapshot of X→0,
        // A→1, B→2 against old A→0, B→1, so A and B get POSITION_NONE and are placed again. A
        // fragment no longer in the list is missing from the snapshot and also gets POSITION_NONE.
        int id = object.hashCode();
        String snapshotValue = (String) snapshotIdToPosition.get(id);
        if (snapshotValue == null) {
            return POSITION_NONE;
        }
        int size = idToPosition.size();
        for (int index = 0; index < size; index++) {
            int key = idToPosition.keyAt(index);
            if (key == id) {
                return String.valueOf(idToPosition.get(key)).equals(snapshotValue) ? POSITION_UNCHANGED
                        : POSITION_NONE;
            }
        }
        // An id absent from the old map belongs to a newly added item and is reported as
        // unchanged.
        return POSITION_UNCHANGED;
    }

    public void replaceItem(T source, T target) {
        int index = items.indexOf(source);
        if (index == -1) {
            return;
        }
        // The old fragment's removal is committed with state loss allowed, so it does not throw
        // after the state has been saved.
        removeFragment(source);
        items.set(index, target);
        refreshItems();
    }

    public void setItem(int position, T item) {
        removeFragment(items.get(position));
        items.set(position, item);
        refreshItems();
    }

    public void removeItem(T item) {
        items.remove(item);
        removeFragment(item);
        refreshItems();
    }

    public void removeItemAt(int position) {
        T item = items.get(position);
        items.remove(item);
        removeFragment(item);
        refreshItems();
    }

    /**
     * Copies and then removes every item, leaving the list empty; it does not call refreshItems,
     * remove fragments or notify, so the pager sees the change only at the next refreshItems.
     */
    public void clearItems() {
        int size = items.size();
        List<T> tempItems = new ArrayList<>();
        int index = 0;
        while (items != null && index < size) {
            tempItems.add(items.get(index));
            index++;
        }
        for (int x = 0; x < tempItems.size(); x++) {
            items.remove(tempItems.get(x));
        }
    }

    public void addItem(T item) {
        items.add(item);
        refreshItems();
    }

    public void insertItem(int position, T item) {
        items.add(position, item);
        refreshItems();
    }

    private void refreshItems() {
        // The order matters: the snapshot must hold the new positions before notifying, and
        // idToPosition must keep the old ones until after, so getItemPosition can compare them.
        rebuildSnapshot();
        notifyDataSetChanged();
        rebuildIdToPosition();
    }

    private void removeFragment(T item) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Items must be Fragments; the cast throws for any other type.
        transaction.remove((Fragment) item);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public long getItemId(int position) {
        return (long) items.get(position).hashCode();
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }
}
