// Stand-in for com.wheelpicker (DataPicker): told the row picked on confirm.
package com.wheelpicker;

public interface OnDataPickListener<T> {
    /** position in the list, the row's text, and the item itself. */
    void onDataPicked(int position, String data, T item);
}
