package com.belvezo.vetrax2.ui.view.picktimeview.adapter;

/**
 * Supplies a wheel's items by index and finds the index of an item.
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);

    /**
     * Inverse of getItem: gives the index at which the given item sits.
     */
    int indexOf(T o);
}
