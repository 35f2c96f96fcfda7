/*
 * Lets the signed-in user edit nickname, birthday, gender, title, signature and avatar, and
 * submits them to the server. initView reads the user from the application, and initData registers
 * with EventBus and fills the form. A picked gallery image is compressed, then an upload address
 * is fetched and cached, and then the file is uploaded. Every network result comes back as an
 * event in dataCallBack. commit sends the form plus either the uploaded avatar URL or the existing
 * one. On the success event the cached user is updated and persisted, and the screen closes.
 */
package com.belroria.irestarea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.net.GetServerUrlNet;
import com.belroria.irestarea.net.ModifyUserInfoProtocol;
import com.belroria.irestarea.net.UpLoadFileNet;
import com.belroria.irestarea.utils.CommonUtils;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.utils.IntentUtils;
import com.belroria.irestarea.utils.J_SharePreferenceUtil;
import com.belroria.irestarea.utils.MediaStoreUtils;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_my_info)
public class MyInfoActivity extends BaseActivity {

    public static final String TAG = MyInfoActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the gallery result.
     */
    private static final int PHOTO = 300;
    @BindView(R.id.myInfo_avatar)
    SimpleDraweeView vAvatar;
    @BindView(R.id.myInfo_nickName)
    EditText vNickName;
    @BindView(R.id.myInfo_genderGroup)
    RadioGroup vGenderGroup;
    @BindView(R.id.myInfo_title)
    EditText vTitle;
    @BindView(R.id.myInfo_sign)
    EditText vSign;
    @BindView(R.id.myInfo_titleContainer)
    LinearLayout vTitleContainer;
    @BindView(R.id.myInfo_birthday)
    TextView myInfoBirthday;
    @BindView(R.id.myInfo_genderMale)
    RadioButton myInfoGenderMale;
    @BindView(R.id.myInfo_genderFemale)
    RadioButton myInfoGenderFemale;
    /**
     * User taken from the application's current user. It stays null when there is none, and then
     * initData leaves the form unfilled.
     */
    private J_Usr j_usr;
    private TimePickerView pvTime;
    private LoadingDialog loadingDialog;
    /**
     * Holds the picked image file and is replaced by the compressed file once compression
     * succeeds. uploadFile sends whatever this field holds.
     */
    private File upLoadFile;
    /**
     * Filled by event 1080. Once it is set, later avatar picks skip the address request and upload
     * directly.
     */
    private String urlUpload;
    /**
     * URL returned by a successful upload. commit falls back to the current head image while it is
     * null.
     */
    private String dataUrl;
    /**
     * name, birth, gender, title and desc are captured by commit and read again on event 8023. The
     * cached user is therefore updated with exactly what was last submitted.
     */
    private String name;
    private String birth;
    int gender;
    private String title;
    private String desc;

    @Override
    public void initView() {
        setStatusBarColor(Color.parseColor("#ED5E4E"));
        if (RestAreaApplication.getInstance().mUser != null) {
            j_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
        }
        Log.d(TAG, "initView: User" + j_usr);

        initTimePicker();

    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // Each widget is only written when the user has a value, so the layout defaults remain for
        // a missing avatar, birthday or sign.
        if (j_usr != null) {
            if (StringUtils.isValid(j_usr.getHead_img())) {
                Log.d(TAG, "initData: " + j_usr.getHead_img());
                vAvatar.setImageURI(j_usr.getHead_img());
            }
            vNickName.setText(j_usr.getName());
            if (StringUtils.isValid(j_usr.getBirthday())) {
                myInfoBirthday.setText(j_usr.getBirthday());
            }

            if (StringUtils.isValid(j_usr.getSign())) {
                vSign.setText(j_usr.getSign());
            }

            // A parsed value of 0 (also the fallback passed in) checks the male button, and any
            // other value checks female. This is the same 0/1 encoding that commit writes back.
            if (NumberUtil.parseInt(j_usr.getSex(), 0) == 0) {
                myInfoGenderMale.setChecked(true);
            } else {
                myInfoGenderFemale.setChecked(true);
            }


            vTitle.setText(j_usr.getInfoTitle());
        }
    }

    @OnClick({R.id.myInfo_back, R.id.myInfo_editAvatar, R.id.myInfo_birthday, R.id.tv_ok})
    @Override
    public void onClick(View v) {
        // There is no default branch, so ids other than the four bound views are ignored.
        switch (v.getId()) {
            case R.id.tv_ok:
                commit();
                break;
            case R.id.myInfo_back:
                finish();
                break;
            case R.id.myInfo_editAvatar:// 编辑头像
                Intent intentGallery = IntentUtils.getSysGalleryIntent();
                // A result comes back to onActivityResult under PHOTO. If the intent is rejected,
                // only a toast is shown and nothing is launched.
                if (IntentUtils.isValidIntent(intentGallery, this)) {
                    startActivityForResult(intentGallery, PHOTO);
                } else {
                    ToastUtils.showStringToast(MyInfoActivity.this, "打开系统相册异常，请重试或使用其他方式!");
                }
                break;
            case R.id.myInfo_birthday:
                // The birthday TextView is passed so that onTimeSelect receives it as v and writes
                // the chosen date into it.
                pvTime.show(myInfoBirthday);
                break;
        }
    }

    /**
     * Nickname and birthday are required, and a missing one aborts with a toast. An empty
     * signature is replaced by a default text. The outcome arrives later as event 8023 or 8024.
     */
    private void commit() {
        name = vNickName.getText().toString().trim();
        if (StringUtils.isEmpty(vNickName)) {
            ToastUtils.showStringToast(MyInfoActivity.this, "请输入用户名");
            return;
        }
        birth = myInfoBirthday.getText().toString().trim();
        if (StringUtils.isEmpty(birth)) {
            ToastUtils.showStringToast(MyInfoActivity.this, "请选择您的生日");
            return;
        }

        // Any checked id other than the male button, including no selection (-1), maps to 1.
        if (vGenderGroup.getCheckedRadioButtonId() == R.id.myInfo_genderMale) {
            gender = 0;
        } else {
            gender = 1;
        }

        title = vTitle.getText().toString().trim();
        desc = vSign.getText().toString().trim();
        if (StringUtils.isEmpty(desc)) {
            desc = "一句话凸显个性，收获更多好友";
        }

        // When no upload has finished, the request resends the current head image, so the avatar
        // is kept unchanged.
        if (dataUrl == null) {
            dataUrl = j_usr.getHead_img();
        }

      // This call returns no result. Success or failure reaches dataCallBack through EventBus.
      new ModifyUserInfoProtocol(RestAreaApplication.getInstance().mUser.getJ_Usr().getId(), dataUrl, birth, gender, name, desc, title).execute(true);


    }

    /**
     * Builds the picker once for reuse. The boolean mask shows only the year, month and day
     * columns. The wheels wrap around cyclically, and tapping outside does not dismiss the picker.
     */
    private void initTimePicker() {
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                long hour = date.getTime() / 3600000;
                hour = hour * 3600000;
                TextView myBirthday = (TextView) v;
                // This formatted string is exactly what commit later reads back and sends as the
                // birthday.
                myBirthday.setText(DateUtil.getStringYSINGLEMD(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消").setSubmitText("确定").setContentSize(15).setTitleSize(18)
                .setTitleText("选择时间").setOutSideCancelable(false).isCyclic(true).setTitleColor(Color.WHITE)
                .setSubmitColor(Color.WHITE).setCancelColor(Color.WHITE).setTitleBgColor(Color.parseColor("#1b7b30"))

                .setBgColor(Color.WHITE).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so a cancelled pick that returns no data falls through the
        // null checks and does nothing.
        switch (requestCode) {
            case PHOTO:
                if (data != null) {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        // The preview updates right away from the content URI, before compression
                        // and upload.
                        vAvatar.setImageURI(imageUri);
                        String filepath = MediaStoreUtils.getPath(this, imageUri);
                        upLoadFile = new File(filepath);
                        // Width is capped at 360. On success the chain continues into
                        // getServerUrl. On failure there is only a toast, and upLoadFile still
                        // points at the original file.
                        Luban.compress(MyInfoActivity.this, upLoadFile).setMaxWidth(360).putGear(4).launch(new OnCompressListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // 压缩成功后调用，返回压缩后的图片文件
                                upLoadFile = file;
                                Log.d(TAG, "onSuccess: =================================" + file.getPath());

                                getServerUrl();

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtils.showStringToast(MyInfoActivity.this, "头像处理失败，请重新选择");
                            }
                        });

                    }

                }
                break;

        }


    }

    /**
     * Requests the upload address only while none is cached, and otherwise goes straight to
     * uploadFile. Without network it shows a toast and closes any dialog still open. The dialog
     * opened here is dismissed by event 1081, 1072 or 1073.
     */
    public void getServerUrl() {
        if (urlUpload == null) {
            if (CommonUtils.hasNetWork(this)) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                new GetServerUrlNet(79).execute(true);
            } else {
                ToastUtils.showStringToast(this, getString(R.string.toast_no_network));
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } else {
            uploadFile();
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly. Event ids not listed in the
     * switch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dataCallBack(BaseEvent baseEvent) {
        switch (baseEvent.getEventId()) {
            case 1080:// 获取上传地址成功
                // The address is cached before continuing, so the next avatar pick skips this
                // round trip.
                urlUpload = (String) baseEvent.getObject();
                uploadFile();

                break;

            case 1081:// 获取上传地址失败
                ToastUtils.showLongToast(MyInfoActivity.this, getString(R.string.get_server_fail));
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;

            case 1072:// 上传文件成功
                // The next commit sends this URL. The loading dialog stays up until this point, so
                // the user waits for the upload to finish.
                dataUrl = (String) baseEvent.getObject();
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                break;

            case 1073:// 上传文件失败
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                break;

            case 8023: // 更新用户信息成功
                // The local user is made to match what was just sent. It is then stored through
                // J_SharePreferenceUtil, keyed by the J_Usr class name.
                if (StringUtils.isValid(name) && !name.equals(j_usr.getName())) {
                    j_usr.setName(name);
                }
                if (StringUtils.isValid(birth) && !birth.equals(j_usr.getBirthday())) {
                    j_usr.setBirthday(birth);
                }
                if (StringUtils.isValid(dataUrl)) {
                    j_usr.setHead_img(dataUrl);
                }

                j_usr.setInfoTitle(title);
                // Sex is stored back as a string, so gender 1 becomes "1".
                if (gender != NumberUtil.parseInt(j_usr.getSex(),0)) {
                    j_usr.setSex("" + gender);
                }
                j_usr.setSign(desc);
                // A storage failure is only printed. The success toast and finish still follow.
                try {
                    J_SharePreferenceUtil.get().set(J_Usr.class.getName(), j_usr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ToastUtils.showStringToast(MyInfoActivity.this, "更新数据成功");
                finish();
                break;
            case 8024:// 更新用户信息失败
                // The failure event carries the message text to show to the user.
                String msg = (String) baseEvent.getObject();
                ToastUtils.showStringToast(MyInfoActivity.this, msg);
                break;

        }
    }

    void uploadFile() {
        // Uploads only when the file exists with nonzero length and an address is known. For
        // example, an empty compressed file produces a toast instead of a request.
        if (upLoadFile != null && upLoadFile.exists() && upLoadFile.length() > 0 && StringUtils.isValid(urlUpload)) {
            UpLoadFileNet upLoadFileNet = new UpLoadFileNet(urlUpload, 15, RestAreaApplication.getInstance().mUser.getJ_Usr().getId(), upLoadFile);
            upLoadFileNet.execute(true);
        } else {
            ToastUtils.showStringToast(MyInfoActivity.this, "上传头像失败，请检查网络，重新选择");
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData. Without it the destroyed activity would stay
        // subscribed and keep receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
