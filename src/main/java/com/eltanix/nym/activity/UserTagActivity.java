/*
 * Lets the user pick tags from a fixed list of labels and returns them joined with "#" under
 * "write_info_result", with result code 701, which TrendPublishActivity matches. Submitting with
 * no selection shows a toast and stays on the screen; back closes the screen without setting a
 * result.
 */
package com.eltanix.nym.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CollectionUtils;
import com.donkingliang.labels.LabelsView;
import com.eltanix.nym.R;

import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_tag)
public class UserTagActivity extends BaseActivity {
    @ViewInject(R.id.user_tag_lv)
    private LabelsView labelsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        initLabelsData();
    }

    @Event(value = {R.id.back_iv, R.id.submit_tv}, type = View.OnClickListener.class)
    private void pageOnClickEvent(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.submit_tv:
                List<String> labelsList = labelsView.getSelectLabelDatas();
                if (CollectionUtils.isEmpty(labelsList)) {
                    showToastError("请至少选择一个");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("write_info_result", getTagsStr(labelsList));
                setResult(701, intent);
                finish();
                break;
        }
    }

    /**
     * Appends "#" after each tag, strips every space and drops the trailing "#", so ["孩子", "老人"]
     * becomes "孩子#老人". The list must be non-empty, because with none the length is 0 and
     * substring(0, -1) throws; the submit path checks for emptiness first.
     */
    public String getTagsStr(List<String> strs) {
        StringBuffer sb = new StringBuffer();
        for (String p : strs) {
            sb.append(p);
            sb.append("#");
        }
        String result = sb.toString().replaceAll(" ", "");
        return result.substring(0, result.length() - 1);
    }

    private void initLabelsData() {
        // Splitting on "、" gives the ten labels shown, in this order.
        String labels = "孩子、老人、妇女、不识路、老年痴呆、弱智、着急、女友、男友、老婆";
        List<String> label = Arrays.asList(labels.split("、"));
        labelsView.setLabels(label, new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            //当标签被点击的时候
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Reads the selection count at click time and shows a toast when it is three or
                // more.
                if (labelsView.getSelectLabelDatas().size() >= 3) {
                    showToastError("最多选择3个标签");
                }
            }
        });
        labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            //标签被选中时 或是被取消选中
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelected, int position) {
            }
        });

        labelsView.getSelectLabelDatas();

    }
}
