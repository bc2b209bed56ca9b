/*
 * Stand-in for the pickers library's OnLinkageListener (cn.addapp.pickers), which no registry serves
 * here: AddressPicker hands the chosen province, city and county (null when hidden) on through it.
 */
package cn.addapp.pickers.listeners;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

public interface OnLinkageListener {
    void onAddressPicked(Province province, City city, County county);
}
