/* Stand-in for the pickers library's Province (cn.addapp.pickers): a province and its cities. */
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

public class Province extends Area {

    public List<City> cities = new ArrayList<>();
}
