/*
 * Shows purchase orders in a list and lets the user approve or reject the pending ones. getView
 * inflates a row only when no recycled view is given, caches a PurchaseOrderItemHolder in the
 * row's tag and rebinds that holder to the item at each position. The holder fills in the header
 * fields and the status, rebuilds the goods sub-list, and shows the approve and reject options
 * only for status "1". Each option opens a confirm dialog whose confirm button starts a
 * PurchaseOrderPassNet with the holder's current bean and code 2 (approve) or 3 (reject).
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belroria.irestarea.R;
import com.belroria.irestarea.bean.PurchaseOrderListEntity;
import com.belroria.irestarea.net.PurchaseOrderPassNet;

import java.util.List;

public class PurchaseOrderAdapter extends ArrayAdapter<PurchaseOrderListEntity.ListBean> {

    public PurchaseOrderAdapter(@NonNull Context context, @NonNull List<PurchaseOrderListEntity.ListBean> objects) {
        super(context, R.layout.item_purchase_order, objects);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        PurchaseOrderItemHolder holder;
        // Rows are recycled: a new view and holder are made only when none is passed in, and
        // otherwise the holder saved in the tag is reused. The view lookups in the holder
        // constructor therefore run once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_order, parent, false);
            holder = new PurchaseOrderItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PurchaseOrderItemHolder) convertView.getTag();
        }
        // Rebinding on every call, recycled or not, is what moves a reused row onto the item now
        // at this position.
        holder.setBean(getItem(position));
        return convertView;
    }

    /**
     * Holds one row's views and its bean, and acts as the click listener for both option buttons
     * of that row.
     */
    public class PurchaseOrderItemHolder implements View.OnClickListener {
        /**
         * Replaced on each setBean, so the listeners registered once in the constructor act on
         * whatever order the recycled row now shows.
         */
        private PurchaseOrderListEntity.ListBean bean;
        TextView vName;
        TextView vStatus;
        TextView vOrderNum;
        TextView vCreateTime;
        TextView vUpdateTime;
        LinearLayout vGoodsContainer;

        LinearLayout vOptionsContainer;

        public PurchaseOrderItemHolder(View itemView) {
            vName = (TextView) ButterKnife.findById(itemView, R.id.purchaseOrder_item_name);
            vStatus = (TextView) ButterKnife.findById(itemView, R.id.purchaseOrder_item_status);
            vOrderNum = (TextView) ButterKnife.findById(itemView, R.id.purchaseOrder_item_orderNum);
            vCreateTime = (TextView) ButterKnife.findById(itemView, R.id.purchaseOrder_item_createTime);
            vUpdateTime = (TextView) ButterKnife.findById(itemView, R.id.purchaseOrder_item_updateTime);
            vGoodsContainer = (LinearLayout) ButterKnife.findById(itemView, R.id.purchaseOrder_item_goodsContainer);

            vOptionsContainer = (LinearLayout) ButterKnife.findById(itemView, R.id.purchaseOrder_item_optionsContainer);

            ButterKnife.findById(itemView, R.id.purchaseOrder_item_optionPass).setOnClickListener(this);
            ButterKnife.findById(itemView, R.id.purchaseOrder_item_optionDismiss).setOnClickListener(this);
        }

        public void setBean(PurchaseOrderListEntity.ListBean bean) {
            this.bean = bean;
            vName.setText(bean.getService_area_name());

            // Status is compared as a string. "1" shows the options, "2" shows the approved label,
            // and anything else, null included, falls into the rejected branch.
            if ("1".equals(bean.getStatus())) {
                vStatus.setText("待审批");
                vOptionsContainer.setVisibility(View.VISIBLE);
            } else if ("2".equals(bean.getStatus())) {
                vStatus.setText("已通过");
                vStatus.setTextColor(Color.parseColor("#1AB23B"));
                vOptionsContainer.setVisibility(View.GONE);
            } else {
                vStatus.setText("已驳回");
                vStatus.setTextColor(Color.parseColor("#D32E12"));
                vOptionsContainer.setVisibility(View.GONE);
            }

            vOrderNum.setText(bean.getOrderId());
            vCreateTime.setText(bean.getCreate_time());
            vUpdateTime.setText(bean.getUpdtime());
            setAllGoodsItem(bean);
        }

        public void setAllGoodsItem(PurchaseOrderListEntity.ListBean bean) {
            // Clearing first keeps goods rows from a previously bound order out of a recycled row;
            // a null or empty details list then leaves the container empty.
            vGoodsContainer.removeAllViews();
            List<PurchaseOrderListEntity.ListBean.DetailsBean> detailsBeans = bean.getDetails();
            if (null == detailsBeans || detailsBeans.size() == 0) {
                return;
            }
            for (PurchaseOrderListEntity.ListBean.DetailsBean detailsBean : detailsBeans) {
                // Each detail gets a fresh view, inflated without a parent and then appended, so
                // the container lists goods in the details list's order.
                View goodsView = LayoutInflater.from(getContext()).inflate(R.layout.item_purchase_order_goods, null, false);

                ImageView view = (ImageView) ButterKnife.findById(goodsView, R.id.purchaseOrder_item_goodsImage);
                TextView goodTitle = (TextView) ButterKnife.findById(goodsView, R.id.purchaseOrder_item_goodsTitle);
                TextView boxNum = (TextView) ButterKnife.findById(goodsView, R.id.purchaseOrder_item_goodsBoxNum);
                TextView goodNum = (TextView) ButterKnife.findById(goodsView, R.id.purchaseOrder_item_goodsNum);
                // The title joins code and name with one space, so code A1 and name Rice give "A1
                // Rice"; the two counts come from getAmount and getIn_bulk_amount.
                goodTitle.setText(detailsBean.getGoods_code() + " " + detailsBean.getGoods_name());
                boxNum.setText(String.valueOf(detailsBean.getAmount()));
                goodNum.setText(String.valueOf(detailsBean.getIn_bulk_amount()));
                vGoodsContainer.addView(goodsView);
            }
        }

        @Override
        public void onClick(View v) {
            // Both option buttons share this listener, so the view id picks the action; the
            // dialog's cancel button has no listener and only closes the dialog.
            switch (v.getId()) {
                case R.id.purchaseOrder_item_optionPass:
                    new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("确认通过该采购单的申请吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Code 2 is the status value that setBean shows as approved; rejection
                            // below sends 3.
                            new PurchaseOrderPassNet(bean, 2, "").execute();
                        }
                    }).setNegativeButton("取消", null).create().show();
                    break;
                case R.id.purchaseOrder_item_optionDismiss:
                    new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("确认要驳回该采购单吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new PurchaseOrderPassNet(bean, 3, "").execute();
                        }
                    }).setNegativeButton("取消", null).create().show();
                    break;
                default:
                    break;
            }
        }

    }


}
