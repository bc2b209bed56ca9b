/*
 * Stand-in for the pickers library's OnItemPickListener (cn.addapp.pickers), which no registry
 * serves here: SinglePicker hands the chosen item on through it.
 */
package cn.addapp.pickers.listeners;

public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
