/* Stand-in for the pickers library's County (cn.addapp.pickers): a county of a city. */
package cn.addapp.pickers.entity;

public class County extends Area {
}
