/*
 * Lists cloud-locker channels in an ArrayAdapter and keeps a holder in each row view's tag so
 * recycled rows skip the view lookups. Each row shows a goods name, found in
 * CloudLockerListActivity's arrays by row position, and the channel id. Tapping the use label
 * opens a confirmation dialog. Confirming posts a JSON body with source, sn and channel_id, parses
 * the reply into CloudLockerOpenEntity and shows a toast built from its result code or message. A
 * failed request shows a generic network-error toast.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.CloudLockerListActivity;
import com.belroria.irestarea.bean.CloudLockerListEntity;
import com.belroria.irestarea.bean.CloudLockerOpenEntity;
import com.belroria.irestarea.utils.LogUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class CloudLockerListAdapter extends ArrayAdapter<CloudLockerListEntity.ResultBean>{

    public CloudLockerListAdapter(@NonNull Context context, @NonNull List<CloudLockerListEntity.ResultBean> objects) {
        super(context, R.layout.item_cloud_locker, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        CloudLockerItemHolder holder;
        // A view is inflated only when none is recycled, and its holder is stored as the tag so
        // later calls reuse the found TextViews.
        if(convertView==null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_cloud_locker,parent,false);
            holder = new CloudLockerItemHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (CloudLockerItemHolder) convertView.getTag();
        }
        // Binding runs on every call because a recycled holder still carries the previous row's
        // bean and click listener.
        holder.setBean(position,getItem(position));
        return convertView;
    }

    public class CloudLockerItemHolder{

        TextView vGoodsName,vBoxCode,vUse;
        /**
         * The click handlers read the channel id from this field when they run, so they always use
         * the bean from the latest bind.
         */
        private CloudLockerListEntity.ResultBean mResultBean;

        public CloudLockerItemHolder(View itemView) {
            vGoodsName = ButterKnife.findById(itemView,R.id.cloudLocker_item_name);
            vBoxCode = ButterKnife.findById(itemView,R.id.cloudLocker_item_num);
            vUse = ButterKnife.findById(itemView,R.id.cloudLocker_item_use);
        }

        public void setBean(int position, CloudLockerListEntity.ResultBean bean) {
            mResultBean = bean;
            // The name is looked up by position. Rows at or past GOODS_ARRAY.length have their
            // name text cleared.
            if (position< CloudLockerListActivity.GOODS_ARRAY.length){
                // This is a two-step lookup: GOODS_ARRAY maps the row position to an index into
                // GOODS_NAME_ARRAY. For example, if GOODS_ARRAY[1] were 3, row 1 would show
                // GOODS_NAME_ARRAY[3].
                vGoodsName.setText(CloudLockerListActivity.GOODS_NAME_ARRAY[CloudLockerListActivity.GOODS_ARRAY[position]]);
            }else{
                vGoodsName.setText("");
            }
            vBoxCode.setText("编号："+bean.getChannel_id());
            // Each bind sets a new listener, replacing the one left on a recycled row.
            vUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog message uses the name text the row is showing, so rows past the
                    // goods arrays show an empty name in the prompt.
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确定要租借编号为 "+mResultBean.getChannel_id()+" 的"+vGoodsName.getText().toString()+"吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The request body carries three fields: a fixed source, a
                                    // fixed sn and the channel id of the bound bean.
                                    JSONObject jsonParam = new JSONObject();
                                    jsonParam.put("source", "hiservice");
                                    jsonParam.put("sn", "YOUR_DEVICE_SN");
                                    jsonParam.put("channel_id",mResultBean.getChannel_id());

                                    // upJson sends the serialized object as the JSON body of the
                                    // POST.
                                    PostRequest request = OkGo.post("https://api.example/api/vm/notify_openbox")
                                            .upJson(jsonParam.toJSONString());
                                    request.execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String s, Call call, Response response) {
                                            LogUtils.i("-->",s);
                                            CloudLockerOpenEntity openEntity = JSON.parseObject(s,CloudLockerOpenEntity.class);
                                            // If parsing yields null, no toast is shown at all.
                                            if (openEntity!=null){
                                                // Only the result code "100" shows the success
                                                // toast. Any other code shows the server's
                                                // result_msg.
                                                if ("100".equals(openEntity.getResult_code())){
                                                    Toast.makeText(getContext(), "打开成功", Toast.LENGTH_SHORT).show();
                                                }else{
                                                    Toast.makeText(getContext(),openEntity.getResult_msg(),Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            // The superclass handler runs first, and then the user
                                            // is told that the request failed.
                                            super.onError(call, response, e);
                                            Toast.makeText(getContext(), "网络请求失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                                        }
                                    });


                                }
                            })
                            .setNegativeButton("取消",null)
                            .show();
                }
            });
        }
    }
}
