/*
 * Lets the user enter a name, phone and address, then either adds a new address or edits the one
 * passed in. initData registers for events, reads the user id and prefills the fields from the
 * site extra. On save, checkData validates the input and builds or updates the entity, which is
 * then sent through GetSiteListProtocol. The result arrives as a BaseEvent on the main thread, and
 * on success the entity goes back to the caller with result code 1 before the screen closes.
 */
package com.belroria.irestarea.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.AddressEntity;
import com.belroria.irestarea.net.GetSiteListProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_add_site)
public class AddSiteActivity extends BaseActivity {

    private Context mContext;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_site)
    EditText et_site;
    @BindView(R.id.tv_save)
    TextView tv_save;
    private String userid;
    /**
     * A value of 1 means edit the passed-in address. Any other value, including the default 0,
     * creates a new one.
     */
    private int type = 0;
    private AddressEntity addressEntity;

    @Override
    public void initData() {
        mContext = this;

        // Registered here and unregistered in onDestroy, so onDataBack only receives results while
        // the screen exists.
        EventBus.getDefault().register(this);
        userid = RestAreaApplication.getInstance().mUser.getJ_Usr().getId();
        addressEntity = (AddressEntity) getIntent().getSerializableExtra("site");
        type = getIntent().getIntExtra("type", 0);
        if (addressEntity != null) {
            et_name.setText(addressEntity.getName());
            et_phone.setText(addressEntity.getMobile());
            et_site.setText(addressEntity.getAddress());
        }
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Save stays disabled from submit until an event reaches onDataBack, so a second
                // tap cannot send the request twice. Edit sends mode 4 and add sends mode 0, each
                // with the entity checkData just prepared.
                if (checkData()) {
                    tv_save.setEnabled(false);
                    if (type == 1) {
                        GetSiteListProtocol getSiteListProtocol = new GetSiteListProtocol(userid, 4, addressEntity);
                        getSiteListProtocol.execute();
                    } else {
                        GetSiteListProtocol getSiteListProtocol = new GetSiteListProtocol(userid, 0, addressEntity);
                        getSiteListProtocol.execute();
                    }
                }
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first failure with its own toast. An empty phone
     * and a malformed one get the same message. On success it also changes state: it either
     * creates a new AddressEntity with blank extra fields and 0, or copies the input onto the
     * existing entity when editing.
     */
    private boolean checkData() {
        String name = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        String site = et_site.getText().toString();

        if (!StringUtils.isValid(name)) {
            ToastUtils.showLongToast(mContext, getString(R.string.add_site_name_empty));
            return false;
        }

        if (StringUtils.isValid(phone)) {
            if (!StringUtils.isMobileNO(phone)) {
                ToastUtils.showLongToast(mContext, getString(R.string.add_site_phone_num));
                return false;
            }
        } else {
            ToastUtils.showLongToast(mContext, getString(R.string.add_site_phone_num));
            return false;
        }

        if (!StringUtils.isValid(site)) {
            ToastUtils.showLongToast(mContext, getString(R.string.add_site_address_empty));
            return false;
        }

        if (type != 1) {
            addressEntity = new AddressEntity(site, phone, name, "", "", "",0);
        } else {
            addressEntity.setName(name);
            addressEntity.setMobile(phone);
            addressEntity.setAddress(site);
        }

        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent baseEvent) {
        // Re-enabled for every event received, including ids not handled below.
        tv_save.setEnabled(true);
        switch (baseEvent.getEventId()) {
            // 2015 and 2042 are handled as add and edit success: both put the entity under
            // address, set the result and finish. 2016 and 2043 only show a failure toast, leaving
            // the screen open for another try.
            case 2015:
                ToastUtils.showLongToast(mContext, getString(R.string.add_site_success));
                Intent intent = new Intent();
                intent.putExtra("address", addressEntity);
                setResult(1, intent);
                finish();
                break;
            case 2016:
                ToastUtils.showLongToast(mContext, getString(R.string.add_site_fail));
                break;
            case 2042:
                ToastUtils.showLongToast(mContext, getString(R.string.edit_site_success));
                Intent intentEdit = new Intent();
                intentEdit.putExtra("address", addressEntity);
                setResult(1, intentEdit);
                finish();
                break;
            case 2043:
                ToastUtils.showLongToast(mContext, getString(R.string.edit_site_fail));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
