/*
 * Feedback form with a content field, a contact field and up to three images chosen through
 * PictureSelector into a four-column grid. Typing updates a character counter, and each picker
 * result replaces both the grid's list and imagesReal. Submitting checks that both fields are
 * filled, sets isSubmit so later taps are ignored, and shows a loading dialog; 1.5 seconds later a
 * message to mHandler dismisses it, shows a thank-you toast and closes the screen.
 */
package com.eltanix.nym.activity;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.eltanix.nym.R;
import com.eltanix.nym.adapter.GridImageAdapter;
import com.eltanix.nym.dialog.DialogLoadUtils;
import com.eltanix.nym.manager.FullyGridLayoutManager;
import com.eltanix.nym.utils.GlideEngine;
import com.eltanix.nym.utils.ImageViewUtil;
import com.eltanix.nym.utils.StatusBarUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feed_back)
public class FeedBackActivity extends BaseActivity {

    @ViewInject(R.id.recycler)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.text_count_tv)
    private TextView textCountTv;
    @ViewInject(R.id.content_et)
    private EditText contentEt;
    @ViewInject(R.id.contact_et)
    private EditText contactEt;

    private GridImageAdapter mAdapter;
    /**
     * Compressed paths of the latest picker result, in picker order; each result replaces the
     * whole list.
     */
    private List<String> imagesReal = new ArrayList<>();
    private List<String> imagesQiniu = new ArrayList<>();
    private int imageIndex = 0;
    /**
     * A loading dialog of this screen's own, separate from the one in BaseActivity, and dismissed
     * in this class's onDestroy.
     */
    private DialogLoadUtils loadUtils = new DialogLoadUtils();
    private boolean isSubmit = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWitheWindowColor();
        StatusBarUtil.StatusBarLightMode(this);
        initUI(savedInstanceState);
        initListener();
    }

    private void initListener(){
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null){
                    // Shows the current length over 120, e.g. 35 characters show as 35/120.
                    textCountTv.setText(s.length() + "/120");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initUI(Bundle savedInstanceState){
        // Four columns, matching the spacing decoration and the picker's imageSpanCount.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4,
                GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // 8 dp converted to pixels for this screen, e.g. 24 px at a density of 3.
        int spacingInPixels = ScreenUtils.dip2px(this, 8);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels, false));
        mAdapter = new GridImageAdapter(this,onAddPicClickListener);
        // A previous selection is restored only when the bundle holds a non-null list under
        // selectorList.
        if (savedInstanceState != null
                && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            mAdapter.setList(savedInstanceState.getParcelableArrayList("selectorList"));
        }
        // Grid limit of three, the same as the picker's maxSelectNum.
        mAdapter.setSelectMax(3);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((view,position)->{
                    // 预览图片
                    List<LocalMedia> selectList = mAdapter.getData();
                    // Preview uses the compressed path of each item, in adapter order, so list
                    // positions match the tapped grid position.
                    ArrayList<String> paths = new ArrayList<>();
                    for (LocalMedia localMedia : selectList){
                        paths.add(localMedia.getCompressPath());
                    }
                    // No preview is opened when nothing is selected.
                    if (selectList.size() > 0) {
                        ImageViewUtil.imagePre(this, paths, position);
                    }
                }
        );
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Passing the adapter's current data marks earlier picks as selected, and the result
            // then replaces them. isReturnEmpty allows a result with no images, which clears the
            // grid and imagesReal.
            PictureSelector.create(FeedBackActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .isWeChatStyle(false)// 是否开启微信图片选择风格
                    .isUseCustomCamera(false)// 是否使用自定义相机
                    .maxSelectNum(3)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .isReturnEmpty(true)// 未选择数据时点击按钮是否可以返回
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//显示方向
                    .isOriginalImageControl(false)// 是否显示原图控制按钮，如果设置为true则用户可以自由选择是否使用原图，压缩、裁剪功能将会失效
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .compress(true)// 是否压缩
                    .compressQuality(80)// 图片压缩后输出质量
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .hideBottomControls(true)
                    .isGif(false)// 是否显示gif图片
                    .selectionMedia(mAdapter.getData())// 是否传入已选图片
                    .cutOutQuality(80)// 裁剪输出质量 默认80
                    .minimumCompressSize(10)// 小于10kb的图片不压缩
                    .forResult(new ImageResultCallback(mAdapter));
        }
    };

    /**
     * Holds the adapter only weakly, though as an inner class it still reaches the activity to
     * write imagesReal.
     */
    private class ImageResultCallback implements OnResultCallbackListener<LocalMedia> {

        private WeakReference<GridImageAdapter> mAdapterWeakReference;

        public ImageResultCallback(GridImageAdapter adapter){
            super();
            mAdapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // Cleared first so the list mirrors this result instead of adding to earlier ones.
            imagesReal.clear();
            for (LocalMedia media : result) {
                imagesReal.add(media.getCompressPath());
            }

            // The grid is updated only while the adapter can still be reached.
            if (mAdapterWeakReference.get() != null){
                mAdapterWeakReference.get().setList(result);
                mAdapterWeakReference.get().notifyDataSetChanged();
            }
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * 删除缓存
     */
    private void clearCache() {
        // Deletes only with storage permission. Otherwise it requests permission and
        // leaves the cache as it is.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PictureFileUtils.deleteAllCacheDirFile(this);
        } else {
            PermissionChecker.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PictureConfig.APPLY_STORAGE_PERMISSIONS_CODE);
        }
    }

    @Event({R.id.back_iv, R.id.submit_btn_ll})
    private void pageOnclickEvent(View view){
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.submit_btn_ll:
                // Set once a submit is under way, which then ends by closing the screen.
                if (!isSubmit) {
                    updateServer();
                }

                break;
        }
    }

    private void updateServer(){
        // TextUtils.isEmpty checks length only, so content made of just spaces passes.
        if(TextUtils.isEmpty(contentEt.getText().toString())){
            showToastError("反馈内容必填哦");
            return;
        }
        if(TextUtils.isEmpty(contactEt.getText().toString())){
            showToastError("联系方式必填哦");
            return;
        }
        // Set only after both checks pass, so a form rejected for an empty field can still be
        // submitted.
        isSubmit = true;
        loadUtils.showDialog(this, "反馈提交中");
        // The completion message is sent 1.5 seconds later, and handleMessage does the rest on the
        // main thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(HANDLER_UPDATE_SERVER);
            }
        }, 1500);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the screen.
        if(loadUtils != null){
            loadUtils.dissDialog();
        }
    }

    private static final int HANDLER_UPDATE_SERVER = 101;
    /**
     * Created during construction on the main thread, so this Handler delivers on the main looper,
     * as the UI work below needs.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Completion: the dialog goes, the thank-you toast shows and the screen closes.
            if(msg.what ==  HANDLER_UPDATE_SERVER){
                loadUtils.dissDialog();
                showToast("您的反馈我们已收到");
                finish();
            }
        }
    };

    private void updateFile(File file, int index){
        // Sends the completion message at once, with no delay.
        mHandler.sendEmptyMessage(HANDLER_UPDATE_SERVER);
    }

}
