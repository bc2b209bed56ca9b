/*
 * Collects a trend post (text, up to nine images, city, event date, tags, reward range and an
 * 11-character contact number) and sends it to the server in one request. The click handlers fill
 * each TextView from a picker, an input dialog or the tag screen, which returns through request
 * code 101 and result code 701. submitTrends checks those same views and then posts
 * HANDLER_UPDATE_SERVER to mHandler, whose handler reads the views again to build the request
 * body. Picked images go from the picker callback into selectImage and the grid adapter. At
 * submit, each image becomes a generated file name in selectImageKeys, which is sent as a JSON
 * array. EventBus registration is tied to onStart and onStop.
 */
package com.eltanix.nym.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CollectionUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.eltanix.nym.R;
import com.eltanix.nym.adapter.GridImageAdapter;
import com.eltanix.nym.dialog.DialogLoadUtils;
import com.eltanix.nym.listener.HttpListener;
import com.eltanix.nym.manager.FullyGridLayoutManager;
import com.eltanix.nym.utils.AddressPickTask;
import com.eltanix.nym.utils.DateUtil;
import com.eltanix.nym.utils.GlideEngine;
import com.eltanix.nym.utils.HttpUtil;
import com.eltanix.nym.utils.MessageEvent;
import com.eltanix.nym.utils.UserUtils;
import com.zhl.cbdialog.CBDialogBuilder;

import es.dmoral.toasty.Toasty;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_trends_publish)
public class TrendPublishActivity extends BaseActivity {
    /**
     * Used as Message.what on mHandler. It shares the value 101 with the tag-screen request code,
     * but the two live in separate channels and never meet.
     */
    private static final int HANDLER_UPDATE_SERVER = 101;

    @ViewInject(R.id.publish_iv)
    private ImageView publishIv;

    @ViewInject(R.id.trends_content_et)
    private EditText trendsContentEt;

    @ViewInject(R.id.text_count_tv)
    private TextView textCountTv;

    @ViewInject(R.id.city_tv)
    private TextView cityTv;

    @ViewInject(R.id.time_tv)
    private TextView timeTv;

    @ViewInject(R.id.tag_tv)
    private TextView tagTv;

    @ViewInject(R.id.reward_tv)
    private TextView rewardTv;

    @ViewInject(R.id.contact_tv)
    private TextView contactTv;

    @ViewInject(R.id.recycler)
    private RecyclerView mRecyclerView;

    private GridImageAdapter mAdapter;


    /**
     * Holds the last list returned by the picker. It stays null until the picker first returns,
     * and submitTrends treats null the same as empty through CollectionUtils.isEmpty.
     */
    private List<LocalMedia> selectImage;
    /**
     * Filled by updateFile in selection order and serialized by fastjson into the imagesJson
     * parameter.
     */
    private List<String> selectImageKeys = new ArrayList<>();
    private int needUpdateCount = 0;

    /**
     * The loading dialog is shown when a submit passes validation and is dismissed in the
     * request's success callback.
     */
    private DialogLoadUtils loadUtils = new DialogLoadUtils();

    /**
     * The grid adapter calls this from its add tile. The adapter's current data is passed as the
     * preselection, so the picker opens with the grid's images already ticked and returns the
     * whole new selection, capped at nine.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(TrendPublishActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())//必选参数 加载引擎
                    .isWeChatStyle(false)//微信风格
                    .isUseCustomCamera(false)//是否使用自定义相机
                    .maxSelectNum(9)//允许选择数量
                    .minSelectNum(1)//允许最少选择数量
                    .imageSpanCount(3)//列表一行显示的数量
                    .isReturnEmpty(true)//未选择时也可返回
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕旋转方向
                    .isOriginalImageControl(false)//是否显示原图控制
                    .selectionMode(PictureConfig.MULTIPLE)//单选或多选
                    .previewImage(true)//可否预览图片
                    .isCamera(true)//是否显示相机按钮
                    .isZoomAnim(true)//图片列表点击缩放效果
                    .compress(true)//是否压缩
                    .compressQuality(80)//压缩图片清晰度0~100，数值越小越模糊
                    .synOrAsy(true)//同步或异步压缩 true为异步 false为同步
                    .hideBottomControls(true)//隐藏裁剪底部控制栏
                    .isGif(false)
                    .selectionMedia(mAdapter.getData())//传入已选的数据
                    .cutOutQuality(80)//设置裁剪输出的质量 0~100
                    .minimumCompressSize(50)//小于50kb的图片就不压缩了
                    .isGif(true)
                    .forResult(new ImageResultCallback(mAdapter));//结果回调
        }
    };

    /**
     * 返回result
     */
    private class ImageResultCallback implements OnResultCallbackListener<LocalMedia> {
        /**
         * The adapter is held weakly so a pending picker result does not keep it alive; onResult
         * skips the grid update once the adapter is gone.
         */
        private WeakReference<GridImageAdapter> mAdapterWeakReference;

        public ImageResultCallback(GridImageAdapter adapter) {
            mAdapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            selectImage = result;
            for (LocalMedia media : result) {
            }
            if (mAdapterWeakReference.get() != null) {
                mAdapterWeakReference.get().setList(result);
                mAdapterWeakReference.get().notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel() {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        // The picker cache is wiped only on a fresh launch; when the activity is recreated,
        // savedInstanceState is non-null and the cache is left alone.
        if (savedInstanceState == null) {
            clearCache();
        }
        initUI(savedInstanceState);
    }

    @Event(value = {R.id.back_iv, R.id.city_rl, R.id.time_rl, R.id.tag_rl, R.id.reward_rl, R.id.contact_rl, R.id.publish_tv, R.id.publish_iv})
    private void pageOnclickEvent(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.city_rl:
                AddressPickTask task = new AddressPickTask(this);
                // The county column is hidden, so only the city's area name is written to cityTv
                // and later sent as city.
                task.setHideCounty(true);
                task.setCallback(new AddressPickTask.Callback() {
                    @Override
                    public void onAddressInitFailed() {
                        showToastError("城市数据初始化失败");
                    }

                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        cityTv.setText(city.getAreaName());
                    }
                });
                task.execute("四川", "成都市");
                break;
            case R.id.time_rl:
                DatePicker picker = new DatePicker(this);
                picker.setCancelTextColor(getResources().getColor(R.color.text_gray));
                picker.setSelectedTextColor(getResources().getColor(R.color.colorPrimaryDark));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // The date is stored as the picker's year, month and day strings joined
                        // with "-", and that text is sent unchanged as eventTime.
                        timeTv.setText(year + "-" + month + "-" + day);
                    }
                });
                picker.show();
                break;
            case R.id.tag_rl:
                Intent userIntent = new Intent(TrendPublishActivity.this, UserTagActivity.class);
                // onActivityResult matches this code only together with result code 701, which
                // UserTagActivity sets on submit.
                startActivityForResult(userIntent, 101);
                break;
            case R.id.reward_rl:
                // The chosen label text itself, not its index, is written to rewardTv and sent as
                // reward.
                SinglePicker<String> onePicker = new SinglePicker<>(this, new String[]{"面议", "2000以下", "2000-4000", "4000-6000", "6000-8000", "8000-10000", "10000以上"});
                onePicker.setTitleText("酬谢金额");
                onePicker.setCanLoop(false);
                onePicker.setItemWidth(150);
                onePicker.setCancelTextColor(getResources().getColor(R.color.text_gray));
                onePicker.setSelectedTextColor(getResources().getColor(R.color.colorPrimaryDark));
                onePicker.setOffset(1);
                onePicker.setOnItemPickListener(new OnItemPickListener<String>() {
                    @Override
                    public void onItemPicked(int index, String item) {
                        rewardTv.setText(item);
                    }
                });
                onePicker.show();
                break;
            case R.id.contact_rl:
                CBDialogBuilder contactBuilder = new CBDialogBuilder(this);
                contactBuilder.setCustomIcon(0)
                        .setTouchOutSideCancelable(false)
                        .showCancelButton(true)
                        .setTitle("联系方式")
                        .setView(R.layout.dialog_input_tel_layout)
                        .setConfirmButtonText("确认")
                        .setCancelButtonText("取消")
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setDialoglocation(10)
                        .setButtonClickListener(false, new CBDialogBuilder.onDialogbtnClickListener() {
                            @Override
                            public void onDialogbtnClick(Context context, Dialog dialog, int which) {
                                // 0 为确认按钮
                                if (which == 0) {
                                    EditText inputEt = dialog.findViewById(R.id.input);
                                    String tel = inputEt.getText().toString().trim();
                                    if (TextUtils.isEmpty(tel) || tel.length() != 11) {
                                        Toasty.error(context, "联系方式不合法", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    contactTv.setText(tel);
                                }
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.publish_iv:
                // Starts a new instance of this same activity on top of the current one.
                Intent intent = new Intent(TrendPublishActivity.this, TrendPublishActivity.class);
                startActivity(intent);
                break;
            case R.id.publish_tv:
                //发布动态
                submitTrends();
                break;
            default:
                break;
        }
    }

    private void submitTrends() {
        // The checks run in form order and the first failing field shows its toast and aborts. A
        // field still showing the R.string.unknown text, compared ignoring case, counts as unset.
        if (TextUtils.isEmpty(trendsContentEt.getText().toString())) {
            showToastError("动态内容不能为空哦");
            return;
        }
        if (TextUtils.isEmpty(cityTv.getText().toString()) || cityTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.unknown))) {
            showToastError("请选择城市");
            return;
        }
        if (TextUtils.isEmpty(timeTv.getText().toString()) || timeTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.unknown))) {
            showToastError("请选择发生时间");
            return;
        }
        if (TextUtils.isEmpty(tagTv.getText().toString()) || tagTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.unknown))) {
            showToastError("请选择标签");
            return;
        }
        if (TextUtils.isEmpty(rewardTv.getText().toString()) || rewardTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.unknown))) {
            showToastError("请选择报酬");
            return;
        }
        if (TextUtils.isEmpty(contactTv.getText().toString()) || contactTv.getText().toString().equalsIgnoreCase(getResources().getString(R.string.unknown))) {
            showToastError("请填写联系方式");
            return;
        }

        // From here on, validation has passed: the loading dialog is shown, and in both branches
        // the request is deferred by posting a message rather than sent directly.
        needUpdateCount = 0;
        loadUtils.showDialog(this, "发布中");
        if (CollectionUtils.isEmpty(selectImage)) {
            mHandler.sendEmptyMessage(HANDLER_UPDATE_SERVER);
        } else {
            // The zero-based index goes into each generated name, so images named in the same
            // second still get distinct keys, for example index 0, 1 and 2 for three images.
            int count = 0;
            for (LocalMedia media : selectImage) {
                updateFile(media, count);
                count += 1;
            }
            // updateFile runs synchronously here and the message is handled only after this method
            // returns, so every name is in selectImageKeys before the handler builds the request.
            mHandler.sendEmptyMessage(HANDLER_UPDATE_SERVER);
        }
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that creates it. This
     * field is initialized while the activity is constructed, so the message is handled on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_UPDATE_SERVER) {
                // Every form value is read from the views at handling time. On success the dialog
                // is dismissed, a pending-review toast is shown and the screen closes.
                RequestParams params = new RequestParams("https://api.example//lovelocate/api/user/v1/add-trends");
                params.addBodyParameter("userId", UserUtils.getUserId());
                params.addBodyParameter("desc", trendsContentEt.getText().toString());
                // fastjson turns the list into a JSON array string, so two images give a
                // two-element array of file names.
                params.addBodyParameter("imagesJson", JSON.toJSONString(selectImageKeys));
                params.addBodyParameter("city", cityTv.getText().toString());
                params.addBodyParameter("eventTime", timeTv.getText().toString());
                params.addBodyParameter("tags", tagTv.getText().toString());
                params.addBodyParameter("reward", rewardTv.getText().toString());
                params.addBodyParameter("tel", contactTv.getText().toString());
                HttpUtil.get(TrendPublishActivity.this, params, new HttpListener() {
                    @Override
                    public void onSuccess(String result) {
                        loadUtils.dissDialog();
                        showToast("发布成功 等待审核");
                        finish();
                    }
                });
            }
        }
    };

    private void initUI(Bundle savedInstanceState) {
        trendsContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 150; typing 12 characters shows "12/150". The
                // watcher only displays the count and does not limit input.
                textCountTv.setText(s.length() + "/" + 150);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A four-column grid whose 8dp gap is converted to pixels for the spacing decoration.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 8), false));
        mAdapter = new GridImageAdapter(this, onAddPicClickListener);
        // Restores the grid contents saved under "selectorList" when the activity is recreated.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        // Caps the grid at nine images, matching the picker's maxSelectNum.
        mAdapter.setSelectMax(9);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                List<LocalMedia> selectList = mAdapter.getData();
                ArrayList<String> pool = new ArrayList<>();
                for (LocalMedia media : selectList) {
                    pool.add(media.getCompressPath());
                }
                if (selectList.size() > 0) {
                }
            }
        });
    }

    private void clearCache() {
        // Deletes the picker's cache directories only if write permission is already granted;
        // otherwise it requests the permission with the picker's request code and clears nothing.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        }
    }

    /**
     * 根据图片路径生成上传文件名并加入待提交列表
     *
     * @param localMedia 选中的图片
     * @param count      图片序号
     */
    private void updateFile(LocalMedia localMedia, int count) {
        // Prefers the compressed path and falls back to getAndroidQToPath when no compressed path
        // is set.
        String path = "";
        if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
            path = localMedia.getCompressPath();
        } else {
            path = localMedia.getAndroidQToPath();
        }
        // The suffix is the text after the last dot, so "a.b.jpg" gives "jpg"; a path with no dot
        // makes the whole path the suffix.
        String[] pathArray = path.split("\\.");
        String suffix = pathArray[pathArray.length - 1];
        // Builds the name as user id, a fixed marker, the image index and a 14-digit
        // yyyyMMddHHmmss timestamp. Index 2 of a .jpg file gives userId, the marker, "2", the
        // timestamp and ".jpg".
        String fileName = UserUtils.getUserId() + "_nuoyiman_" + count + "_" + DateUtil.getSpecifyDate(new Date(), "yyyyMMddHHmmss");
        String imgName = fileName + "." + suffix;
        selectImageKeys.add(imgName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the subscriber active only
        // while the screen is visible, and each registration receives the current sticky event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * sticky = true means the most recent posted MessageEvent is delivered on registration, on the
     * main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getType()) {
            case USER_LOGIN_SUCCEED:
                break;
        }
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. Leaving the tag screen with back sets no 701, so the current tag
        // text stays; when 701 arrives, UserTagActivity has always attached an intent carrying
        // "write_info_result".
        if (requestCode == 101 && 701 == resultCode) {
            String infoResult = data.getStringExtra("write_info_result");
            tagTv.setText(infoResult);
        }
    }
}
