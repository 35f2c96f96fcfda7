/*
 * Binds each order to a row showing the delivery method, item count, price split into whole and
 * fractional parts, freight, status texts and a nested list of the order's items. The order's
 * status number decides whether the pay button or the pickup/delivery status text is visible, and
 * whether the bottom bar shows at all. Tapping an item in the nested list opens the order detail
 * screen using the order's prepay id. The pay button reports to the listener set through
 * setOnGoToPayClickListener, and the status text opens the scan-pick screen.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.ScanPickActivity;
import com.belroria.irestarea.activity.ShopOrderDetailActivity;
import com.belroria.irestarea.db.entity.OrderEntity;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.utils.ToastUtils;
import com.belroria.irestarea.view.FixHeightListView;

import java.util.List;

public class ShopOrderAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderEntity> orderEntityList;

    public ShopOrderAdapter(Context mContext, List<OrderEntity> orderEntityList) {
        this.mContext = mContext;
        this.orderEntityList = orderEntityList;
    }

    @Override
    public int getCount() {
        return orderEntityList == null ? 0 : orderEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderEntityList == null ? null : orderEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_order, null);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_price_point = (TextView) convertView.findViewById(R.id.tv_price_point);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_deliver_fee = (TextView) convertView.findViewById(R.id.tv_deliver_fee);
            holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_deliver_status = (TextView) convertView.findViewById(R.id.tv_deliver_status);
            holder.listview = (FixHeightListView) convertView.findViewById(R.id.listview);
            holder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderEntity orderEntity = orderEntityList.get(position);
        final List<ShopEntity> list = orderEntity.getShopEntityList();

        // Delivery method 1 shows the mail label; any other value shows the pickup label.
        if (orderEntity.getDmth() == 1) {
            holder.tv_type.setText(mContext.getString(R.string.marker_to_mail));
        } else {
            holder.tv_type.setText(mContext.getString(R.string.marker_to_extraction));
        }
        holder.tv_num.setText(mContext.getString(R.string.order_gong) + orderEntity.getTotalNum() + mContext.getString(R.string.order_size));
        // The price is expected to contain a dot. The whole part gets a ¥ prefix and the rest, dot
        // included, goes into a separate view; for example, "12.50" becomes "¥12" and ".50".
        int point = orderEntity.getPrice().lastIndexOf(".");
        holder.tv_price.setText("¥" + orderEntity.getPrice().substring(0, point));
        holder.tv_price_point.setText(orderEntity.getPrice().substring(point));
        // Freight follows the order_fright string and is closed with ")".
        holder.tv_deliver_fee.setText(mContext.getString(R.string.order_fright) + orderEntity.getFreight() + ")");

        // Bar visibility and the status text's enabled state are reset before the switch, because
        // a recycled row may still carry the state of a status-6 order or a pickup order.
        holder.ll_bottom.setVisibility(View.VISIBLE);
        holder.tv_status.setText(orderEntity.getTopDesc());
        holder.tv_deliver_status.setText(orderEntity.getBottomDesc());
        holder.tv_deliver_status.setEnabled(false);
        // Statuses 1 to 5 set both the pay button and the status text; status 6 only hides the
        // bottom bar; any other value keeps what the recycled view had, apart from the resets
        // above.
        switch (orderEntity.getStatus()) {
            case 1://待付款
                holder.tv_pay.setVisibility(View.VISIBLE);
                holder.tv_deliver_status.setVisibility(View.GONE);
                break;
            case 2:
                holder.tv_pay.setVisibility(View.GONE);
                holder.tv_deliver_status.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.tv_pay.setVisibility(View.GONE);
                holder.tv_deliver_status.setVisibility(View.VISIBLE);
                // The status text becomes tappable only for status 3 with delivery method 2; every
                // other case leaves it disabled from the reset.
                if (orderEntity.getDmth() == 2) {//自提
                    holder.tv_deliver_status.setEnabled(true);
                } else {
                    holder.tv_deliver_status.setEnabled(false);
                }
                break;
            case 4:
                holder.tv_pay.setVisibility(View.GONE);
                holder.tv_deliver_status.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.tv_pay.setVisibility(View.GONE);
                holder.tv_deliver_status.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.ll_bottom.setVisibility(View.GONE);
                break;
        }
        // A new inner adapter is created on every bind for this order's item list.
        holder.listview.setAdapter(new ShopOrderListAdapter(mContext, list));
        holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ShopOrderDetailActivity.class);
                intent.putExtra("prepay_id", orderEntity.getPrepay_id());
                mContext.startActivity(intent);
            }
        });
        holder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set the tap does nothing. With a listener set, payment
                // availability is checked first, and a toast is shown when payment is not open
                // yet.
                if (mOnGoToPayClickListener != null) {
                    if (RestAreaApplication.isCanPay()) {
                        mOnGoToPayClickListener.onGoToPayClick(orderEntity.getPrepay_id());
                    } else {
                        ToastUtils.showToast(mContext, "即将开放，敬请期待");
                    }

                }
            }
        });
        holder.tv_deliver_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the scan-pick screen. The text is disabled everywhere except status 3
                // pickup orders, and a disabled view does not deliver clicks.
                mContext.startActivity(new Intent(mContext, ScanPickActivity.class));

            }
        });
        return convertView;
    }

    /**
     * Optional; while it is null the pay button has no effect.
     */
    private OnGoToPayClickListener mOnGoToPayClickListener;

    public void setOnGoToPayClickListener(OnGoToPayClickListener onGoToPayClickListener) {
        this.mOnGoToPayClickListener = onGoToPayClickListener;
    }

    class ViewHolder {
        TextView tv_status;
        TextView tv_type;
        TextView tv_price_point;
        TextView tv_price;
        TextView tv_deliver_fee;
        TextView tv_total;
        TextView tv_pay;
        TextView tv_num;
        TextView tv_deliver_status;
        FixHeightListView listview;
        LinearLayout ll_bottom;

    }

    /**
     * Receives the prepay id of the order whose pay button was tapped.
     */
    public interface OnGoToPayClickListener {
        void onGoToPayClick(String prepayId);
    }
}
