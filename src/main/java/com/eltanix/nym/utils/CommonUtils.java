/*
 * Static UI helpers that open the replay screen, normalise phone numbers before dialling, format
 * integer cent amounts as decimal strings, and show a styled toast.
 */
package com.eltanix.nym.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.eltanix.nym.R;
import com.eltanix.nym.activity.ReplayActivity;

import es.dmoral.toasty.Toasty;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CommonUtils {
    /**
     * 回放页面跳转
     * @param time
     * @param name
     * @param code
     */
    public static void goReplay(Context context,String mobile, String time, String name, String code,boolean isTest) {
        Intent intent = new Intent(context, ReplayActivity.class);
        Constants.SKIP_CLASS = ReplayActivity.class;
        intent.putExtra("time", time);
        intent.putExtra("name", name);
        intent.putExtra("code", code);
        intent.putExtra("isTest",isTest);
        context.startActivity(intent);
    }

    /**
     * 拨号前处理
     * @param tel
     * @return
     */
    public static String doTel(String tel){
        // Removes a bare leading 86, then any +86 and all spaces; for example, 86 138 0013 8000
        // becomes 13800138000.
        if (tel.startsWith("86")){
            tel = tel.substring(2);
        }
        return tel.replace("+86","").replace(" ","");
    }

    /**
     * 保留两位小数
     * @param amount 金额
     * @return
     */
    public static String toMoneyString(int amount) {
        // Dividing by 100 always gives an exact result, so half-up rounding only pads; for
        // example, 1234 gives 12.34 and 5 gives 0.05.
        return new BigDecimal(amount).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * 保留小数位
     * @param amount 金额
     * @param scale 精确小数位
     * @return
     */
    public static String toMoneyString(int amount,int scale) {
        // A scale below two really rounds, e.g. 1235 with scale 1 gives 12.4.
        return new BigDecimal(amount).divide(new BigDecimal(100)).setScale(scale, RoundingMode.HALF_UP).toString();
    }

    /**
     * 自定义Toast样式
     * @param context
     * @param msg
     */
    public static void showToast(Context context, String msg){
        Toasty.custom(context, msg, context.getResources().getDrawable(R.drawable.locate_toast),context.getResources().getColor(R.color.colorPrimaryDark), context.getResources().getColor(android.R.color.white), Toast.LENGTH_SHORT, true, true).show();

    }
}
