/*
 * Lists the user's saved addresses for MySiteActivity, each row with a default checkbox, an edit
 * action and a delete action. What checking a box does depends on from. When from is 1, the
 * address is made default through GetSiteListProtocol with type 2 and the activity is told through
 * setAddress. For any other value, the checked address is returned as the activity result and the
 * screen closes. Delete asks for confirmation in a dialog, then runs the protocol with type 3.
 * lastAddress holds the latest default seen, and it is passed to setAddress along with the address
 * acted on.
 */
package com.belroria.irestarea.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.AddSiteActivity;
import com.belroria.irestarea.activity.MySiteActivity;
import com.belroria.irestarea.db.entity.AddressEntity;
import com.belroria.irestarea.net.GetSiteListProtocol;

import java.util.List;

public class MySiteAdapter extends BaseAdapter {
    // 上下文
    private MySiteActivity mContext;
    // 集合
    private List<AddressEntity> list;
    /**
     * Only rows already bound can set this. It holds the last default row drawn or the last box
     * checked, and stays null until one of those happens.
     */
    private AddressEntity lastAddress;
    // 来源
    private int from;
    private String userid;

    public MySiteAdapter(MySiteActivity mContext, List<AddressEntity> list, int from) {
        this.mContext = mContext;
        this.list = list;
        this.from = from;
        // Read once here from the application's current user, so a user must be signed in when the
        // adapter is created.
        this.userid = RestAreaApplication.getInstance().mUser.getJ_Usr().getId();
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setList(List<AddressEntity> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {

        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_site, null);
            viewHolder.check_box = (CheckBox) view.findViewById(R.id.check_box);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.tv_site = (TextView) view.findViewById(R.id.tv_site);
            viewHolder.ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
            viewHolder.ll_delete = (LinearLayout) view.findViewById(R.id.ll_delete);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final AddressEntity address = list.get(i);
        // 复用视图时先解除旧条目的监听，避免 setChecked 触发它
        viewHolder.check_box.setOnCheckedChangeListener(null);
        // defau equal to 1 marks the default address; binding such a row records it in
        // lastAddress.
        if (address.getDefau() == 1) {
            viewHolder.check_box.setChecked(true);
            lastAddress = address;
        } else {
            viewHolder.check_box.setChecked(false);
        }
        viewHolder.tv_name.setText(address.getName());
        viewHolder.tv_phone.setText(address.getMobile());
        viewHolder.tv_site.setText(address.getAddress());
        viewHolder.ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("site", address);
                bundle.putInt("type", 1);
                // Passes the address under "site" with type 1 to AddSiteActivity. The result comes
                // back to MySiteActivity under request code 1001.
                mContext.startActivityForResult(AddSiteActivity.class, bundle, 1001);

            }
        });

        viewHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mContext)
                        .setTitle("提示").setMessage("确定要删除该收货地址吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The parameter i here is the dialog button and hides the row
                                // position; address is the row captured when the view was bound.
                                // setAddress runs right after execute, without waiting for the
                                // request to finish.
                                GetSiteListProtocol protocol = new GetSiteListProtocol(userid, 3, address.getAddrID());
                                protocol.execute();
                                mContext.setAddress(address, lastAddress);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        // The listener is attached after setChecked, so it fires only when the user changes the
        // box. Only a change to checked is handled; unchecking a box does nothing here.
        viewHolder.check_box.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Any from other than 1 returns the address under "site" with result code 1
                    // and closes the activity.
                    if (from != 1) {
                        Intent intent = new Intent();
                        intent.putExtra("site", address);
                        mContext.setResult(1, intent);
                        mContext.finish();
                    } else {
                        GetSiteListProtocol protocol = new GetSiteListProtocol(userid, 2, address.getAddrID());
                        protocol.execute();
                        mContext.setAddress(address, lastAddress);
                    }
                    // Set on both paths, so a later delete or default change reports this address
                    // as the previous default.
                    lastAddress = address;
                }
            }
        });

        return view;
    }


    class ViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_site;
        CheckBox check_box;
        LinearLayout ll_edit;
        LinearLayout ll_delete;
    }
}
