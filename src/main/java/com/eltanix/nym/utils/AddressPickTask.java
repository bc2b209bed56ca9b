/*
 * Reads the province, city and county list from assets/city.json off the main thread, then shows
 * an address picker on the main thread with the given names preselected. execute takes up to three
 * names. setHideCounty and setCallback must be called before execute because onPostExecute reads
 * both. The callback receives the picked address, or onAddressInitFailed when nothing loaded.
 */
package com.eltanix.nym.utils;

import android.app.Activity;
import android.os.AsyncTask;

import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.picker.AddressPicker;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取 assets/city.json 中的省市区数据后弹出地址选择器，参数为默认选中的省、市（、区）
 */
public class AddressPickTask extends AsyncTask<String, Void, List<Province>> {

    private final Activity activity;
    private Callback callback;
    private boolean hideCounty;
    private String[] selected = new String[3];

    public interface Callback extends OnLinkageListener {
        void onAddressInitFailed();
    }

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Province> doInBackground(String... params) {
        // Copies at most three names, and missing ones stay null; execute("四川", "成都") leaves the
        // county null.
        System.arraycopy(params, 0, selected, 0, Math.min(params.length, 3));
        try (InputStream in = activity.getAssets().open("city.json")) {
            return JSON.parseArray(new String(ByteToInputStream.input2byte(in), "UTF-8"), Province.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse error becomes an empty list, which onPostExecute treats as
            // failure.
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(List<Province> result) {
        if (result == null || result.isEmpty()) {
            // The callback is used here and by the picker without a null check, so it must be set.
            callback.onAddressInitFailed();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, result);
        picker.setHideCounty(hideCounty);
        picker.setSelectedItem(selected[0], selected[1], selected[2]);
        picker.setOnLinkageListener(callback);
        picker.show();
    }
}
