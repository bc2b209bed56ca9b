/* Stand-in for the pickers library's City (cn.addapp.pickers): a city and its counties. */
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

public class City extends Area {

    public List<County> counties = new ArrayList<>();
}
