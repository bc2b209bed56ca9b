/*
 * Stand-in for the pickers library's AddressPicker (cn.addapp.pickers), which no registry serves
 * here: linked province, city and (unless hidden) county wheels over the given data, starting at
 * the selected names; 确定 hands the chosen areas on. Only the members AddressPickTask calls.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

import cn.addapp.pickers.entity.Area;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;

public class AddressPicker extends WheelPicker {

    private final List<Province> provinces;
    private boolean hideCounty;
    private String[] selected = new String[3];
    private OnLinkageListener listener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    public AddressPicker(Activity activity, List<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setSelectedItem(String province, String city, String county) {
        selected = new String[]{province, city, county};
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        this.listener = listener;
    }

    @Override
    protected void makeWheels(LinearLayout row) {
        provinceWheel = wheel(row, names(provinces));
        provinceWheel.setValue(indexOf(provinces, selected[0]));
        cityWheel = wheel(row, names(province().cities));
        cityWheel.setValue(indexOf(province().cities, selected[1]));
        if (!hideCounty) {
            countyWheel = wheel(row, names(city().counties));
            countyWheel.setValue(indexOf(city().counties, selected[2]));
        }
        provinceWheel.setOnValueChangedListener((picker, oldValue, newValue) -> {
            setValues(cityWheel, names(province().cities));
            cityWheel.setValue(0);
            showCounties();
        });
        cityWheel.setOnValueChangedListener((picker, oldValue, newValue) -> showCounties());
    }

    private void showCounties() {
        if (countyWheel != null) {
            setValues(countyWheel, names(city().counties));
            countyWheel.setValue(0);
        }
    }

    private Province province() {
        return provinces.get(provinceWheel.getValue());
    }

    private City city() {
        return province().cities.get(cityWheel.getValue());
    }

    private static String[] names(List<? extends Area> areas) {
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
        }
        return names;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onSubmit() {
        if (listener != null) {
            County county = countyWheel == null ? null : city().counties.get(countyWheel.getValue());
            listener.onAddressPicked(province(), city(), county);
        }
    }
}
