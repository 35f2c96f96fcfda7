/*
 * Loads feedback info for a fixed service area, then submits text plus up to three chosen images.
 * Images are uploaded one at a time. While a submission runs, the submit button is disabled.
 * GetServerUrlNet fetches an upload address (event 1080). Each UpLoadFileNet success (1072)
 * appends the returned string to imgs and starts the next upload. FeedbackSubmitNet then sends the
 * text with those strings. A failure at either upload step re-enables the button, and 8030 closes
 * the screen on success.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.ServiceAreaDetailsEntity;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.FeedbackGiftNet;
import com.belroria.irestarea.net.FeedbackInfoNet;
import com.belroria.irestarea.net.FeedbackSubmitNet;
import com.belroria.irestarea.net.GetServerUrlNet;
import com.belroria.irestarea.net.UpLoadFileNet;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 意见反馈：文字加最多 3 张图片，图片先逐张上传，再提交反馈；可领取反馈奖励
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {

    // 演示服务区（泰安服务区）
    private static final String SA_ID = "131";
    private TextView tv_info, tv_img, tv_submit;
    private EditText et_content;
    private String userid, urlUpload;
    /**
     * Local paths picked in the image selector; each new selection replaces the whole list.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Results of finished uploads, in the same order as paths; its size is also the index of the
     * next path to upload.
     */
    private List<String> imgs = new ArrayList<>();

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_img = (TextView) findViewById(R.id.tv_img);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_content = (EditText) findViewById(R.id.et_content);
        for (int id : new int[]{R.id.iv_back, R.id.tv_img, R.id.tv_submit, R.id.tv_gift}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        userid = RestAreaApplication.getInstance().mUser.getJ_Usr().getId();
        new FeedbackInfoNet(userid, "token", SA_ID).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_img:
                // Multi-select with the camera offered, at most 3 images; the result returns to
                // onActivityResult with request code 100.
                MultiImageSelector.create().multi().showCamera(true).count(3).start(thisActivity, 100);
                break;
            case R.id.tv_gift:
                new FeedbackGiftNet(userid, "token").execute();
                break;
            case R.id.tv_submit:
                if (!StringUtils.isValid(et_content.getText().toString())) {
                    ToastUtils.showToast(this, "请输入反馈内容");
                    break;
                }
                // Disabling the button blocks a second submit and tells onDataBack that upload
                // events belong to this submission. Clearing imgs makes a retry start again from
                // the first image.
                tv_submit.setEnabled(false);
                imgs.clear();
                if (paths.isEmpty()) {
                    submit();
                } else {
                    new GetServerUrlNet(79).execute(true);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null && data.getStringArrayListExtra("select_result") != null) {
            paths = data.getStringArrayListExtra("select_result");
            tv_img.setText("已选择" + paths.size() + "张图片");
        }
    }

    private void submit() {
        new FeedbackSubmitNet(userid, et_content.getText().toString().trim(), imgs, SA_ID).execute();
    }

    // 上传下一张，全部上传后提交
    private void uploadNext() {
        // imgs.size() acts as the cursor: with 3 paths and 2 uploaded, paths.get(2) goes next, and
        // once 3 are uploaded, submit runs.
        if (imgs.size() < paths.size()) {
            new UpLoadFileNet(urlUpload, 15, userid, new File(paths.get(imgs.size()))).execute(true);
        } else {
            submit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent event) {
        Object object = event.getObject();
        // Only ServiceAreaDetailsEntity payloads carry a message; for other events msg stays null.
        String msg = object instanceof ServiceAreaDetailsEntity ? ((ServiceAreaDetailsEntity) object).getMsg() : null;
        switch (event.getEventId()) {
            case 8032:
                if (StringUtils.isValid(msg)) {
                    tv_info.setText(msg);
                }
                break;
            case 1080: // 上传地址
                // An enabled button means no submission is running, so a late upload address, or a
                // late upload result below, is ignored.
                if (tv_submit.isEnabled()) {
                    return;
                }
                urlUpload = (String) object;
                uploadNext();
                break;
            case 1072:
                if (tv_submit.isEnabled()) {
                    return;
                }
                imgs.add((String) object);
                uploadNext();
                break;
            case 1081:
            case 1073:
                // Only the first failure while a submission runs shows a toast and re-enables the
                // button; later failures are silent.
                if (!tv_submit.isEnabled()) {
                    tv_submit.setEnabled(true);
                    ToastUtils.showToast(this, "图片上传失败，请重试");
                }
                break;
            case 8030:
                ToastUtils.showToast(this, "提交成功，感谢您的反馈");
                finish();
                break;
            case 8031:
                tv_submit.setEnabled(true);
                ToastUtils.showToast(this, "提交失败，请重试");
                break;
            case 8036:
                // The server's message replaces the default success text when it is present.
                ToastUtils.showToast(this, StringUtils.isValid(msg) ? msg : "领取成功");
                break;
            case 8037:
                ToastUtils.showToast(this, "领取失败");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
