/*
 * Stand-in for the pickers library's area entities (cn.addapp.pickers), which no registry serves
 * here: a named area, read from the address data by fastjson.
 */
package cn.addapp.pickers.entity;

public abstract class Area {

    public String areaName;

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
