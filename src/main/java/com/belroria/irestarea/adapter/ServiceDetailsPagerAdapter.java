/*
 * Builds the pages of a ViewPager for one kind of service-area facility, one page per list item.
 * The cls number given to the constructor picks, for every page, both the layout and fields filled
 * in instantiateItem (1 to 4) and what the page's submit button does. Type 1 opens
 * GuestRoomInfoActivity; types 2 and 4 open RestaurantActivity or AutoRepairAppointmentActivity,
 * or the login screen when no user is set; type 3 shows a dialog that places a call. Each page
 * view is its own key, so isViewFromObject compares identity and destroyItem removes that view
 * from the container.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.activity.AutoRepairAppointmentActivity;
import com.belroria.irestarea.activity.GuestRoomInfoActivity;
import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.RestaurantActivity;
import com.belroria.irestarea.bean.AppointmentInfoBean;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.bean.ServiceAreaDetailsEntity;
import com.belroria.irestarea.view.AlertIOSDialog;

import java.util.List;

public class ServiceDetailsPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference; getCount reads its size and instantiateItem indexes it by page position.
     */
    List<ServiceAreaDetailsEntity.ListBean> mListBeens;
    /**
     * Fixed for the adapter's life, so one value applies to every page.
     */
    private int mCls;
    /**
     * Built once here and reused by every type 3 submit; its buttons and message are set again on
     * each click before show.
     */
    private AlertIOSDialog alertIOSDialog;
    /**
     * One shared instance whose number is overwritten on each type 3 submit, so a call uses the
     * number of the page whose dialog was opened last.
     */
    private ClickListener clickListener;
    private J_Usr j_usr;

    public ServiceDetailsPagerAdapter(Context context, List<ServiceAreaDetailsEntity.ListBean> listBeens, int cls) {
        this.mContext = context;
        this.mListBeens = listBeens;
        this.mCls = cls;
        alertIOSDialog = new AlertIOSDialog(context).builder();
        clickListener = new ClickListener();
        // Read here and read again on each submit click, so the type 2 and 4 submit buttons test
        // the user at click time.
        j_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated on every call; no view is reused between pages.
        final ServiceAreaDetailsEntity.ListBean listBean = mListBeens.get(position);
        View pagerView = null;
        switch (mCls) {
            case 1:
                pagerView = LayoutInflater.from(mContext).inflate(R.layout.viewpager_servicedetails_hotel, null, false);
                TextView hotelAddress = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_address);
                TextView hotelPhoneNum = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_phoneNum);
                TextView hotelDistance = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_distance);
                TextView hotelPrice = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_money);
                hotelAddress.setText("地址：" + listBean.getAddr());
                hotelPhoneNum.setText("电话" + listBean.getTel());
                // The distance is formatted to two decimals, so 3.456 gives 3.46.
                hotelDistance.setText(String.format("距您：%1$.2f公里", listBean.getDistance()));
                hotelPrice.setText(listBean.getPrice());
                break;
            case 2:
                pagerView = LayoutInflater.from(mContext).inflate(R.layout.viewpager_servicedetails_restaurant, null, false);
                TextView restaurantAddress = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_address);
                TextView restaurantPhoneNum = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_phoneNum);
                TextView restaurantDistance = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_distance);
                restaurantAddress.setText("地址：" + listBean.getAddr());
                restaurantPhoneNum.setText("电话" + listBean.getTel());
                restaurantDistance.setText(String.format("距您：%1$.2f公里", listBean.getDistance()));
                break;
            case 3:
                pagerView = LayoutInflater.from(mContext).inflate(R.layout.viewpager_servicedetails_gasstation, null, false);
                TextView gasstationDistance = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_distance);
                gasstationDistance.setText(String.format("距您：%1$.2f公里", listBean.getDistance()));
                // 油价格式：名称,价格;名称,价格;...
                String[] gasType = listBean.getPrice().split(";");
                // All three rows start hidden, and each is shown only if its entry exists and
                // holds a comma, so a shorter price string or an entry without a comma leaves rows
                // hidden. For example, "92,7.1;95,7.6" shows rows 1 and 2 and keeps row 3 hidden;
                // entries after the third are ignored.
                ButterKnife.findById(pagerView, R.id.serviceDetails_gasType1Container).setVisibility(View.GONE);
                ButterKnife.findById(pagerView, R.id.serviceDetails_gasType2Container).setVisibility(View.GONE);
                ButterKnife.findById(pagerView, R.id.serviceDetails_gasType3Container).setVisibility(View.GONE);
                if (gasType.length > 0 && gasType[0].contains(",")) {
                    ButterKnife.findById(pagerView, R.id.serviceDetails_gasType1Container).setVisibility(View.VISIBLE);
                    TextView name = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_gasType1);
                    TextView price = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_gasType1Price);
                    // The name is the text before the first comma and the price is everything
                    // after it, so "92,7.1" splits into "92" and "7.1"; any later commas stay in
                    // the price.
                    name.setText(gasType[0].substring(0, gasType[0].indexOf(",")));
                    price.setText(gasType[0].substring(gasType[0].indexOf(",") + 1, gasType[0].length()));
                }
                if (gasType.length > 1 && gasType[1].contains(",")) {
                    ButterKnife.findById(pagerView, R.id.serviceDetails_gasType2Container).setVisibility(View.VISIBLE);
                    TextView name = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_gasType2);
                    TextView price = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_gasType2Price);
                    name.setText(gasType[1].substring(0, gasType[1].indexOf(",")));
                    price.setText(gasType[1].substring(gasType[1].indexOf(",") + 1, gasType[1].length()));
                }
                if (gasType.length > 2 && gasType[2].contains(",")) {
                    ButterKnife.findById(pagerView, R.id.serviceDetails_gasType3Container).setVisibility(View.VISIBLE);
                    TextView name = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_gasType3);
                    TextView price = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_gasType3Price);
                    name.setText(gasType[2].substring(0, gasType[2].indexOf(",")));
                    price.setText(gasType[2].substring(gasType[2].indexOf(",") + 1, gasType[2].length()));
                }
                break;
            case 4:
                pagerView = LayoutInflater.from(mContext).inflate(R.layout.viewpager_servicedetails_repair, null, false);
                TextView repairAddress = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_address);
                TextView repairPhoneNum = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_phoneNum);
                TextView repairDistance = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_distance);
                TextView repairDes = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_des);
                // Only the repair layout fills a description, taken from getPrompt.
                repairDes.setText(listBean.getPrompt());
                repairAddress.setText("地址：" + listBean.getAddr());
                repairPhoneNum.setText("电话" + listBean.getTel());
                repairDistance.setText(String.format("距您：%1$.2f公里", listBean.getDistance()));
                break;
            default:
                pagerView = new View(mContext);
                break;
        }
        // Image, name and submit button are looked up after the switch, so the four layouts share
        // these ids; Glide loads the thumb into the image asynchronously.
        ImageView vImage = (ImageView) ButterKnife.findById(pagerView, R.id.serviceDetails_image);
        TextView vName = (TextView) ButterKnife.findById(pagerView, R.id.serviceDetails_name);
        Glide.with(mContext).load(listBean.getThumb()).into(vImage);
        vName.setText(listBean.getName());
        // The listener captures this page's listBean, so each page's button acts on its own item.
        ButterKnife.findById(pagerView, R.id.serviceDetails_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                j_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
                switch (mCls) {
                    // Type 1 opens room info without a login check and passes only obj_id.
                    case 1:
                        Intent intent1 = new Intent(mContext, GuestRoomInfoActivity.class);
                        intent1.putExtra("obj_id", listBean.getObj_id());
                        mContext.startActivity(intent1);
                        break;
                    case 2:
                        // With no user, the login screen opens instead and nothing about the item
                        // is passed on.
                        if (j_usr == null) {
                            Intent intent6 = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent6);
                        } else {
                            Intent intent2 = new Intent(mContext, RestaurantActivity.class);
                            intent2.putExtra("obj_id", listBean.getObj_id());
                            // The bean copies thumb, address, gps, name, id, price and phone from
                            // the list item and travels as the "bean" extra next to "obj_id".
                            AppointmentInfoBean infoBean2 = new AppointmentInfoBean();
                            infoBean2.setThumb(listBean.getThumb());
                            infoBean2.setAddr(listBean.getAddr());
                            infoBean2.setGps(listBean.getGps());
                            infoBean2.setName(listBean.getName());
                            infoBean2.setObj_id(listBean.getObj_id());
                            infoBean2.setPrice(listBean.getPrice());
                            infoBean2.setTel(listBean.getTel());
                            intent2.putExtra("bean", infoBean2);
                            mContext.startActivity(intent2);
                        }
                        break;
                    case 3:
                        final String telNum = listBean.getTel();
                        alertIOSDialog.setNegativeButton("取消", this);
                        alertIOSDialog.setMsg(telNum);
                        // The shared listener gets this page's number before the dialog is shown,
                        // so the call button dials it.
                        clickListener.setTelNum(telNum);
                        alertIOSDialog.setPositiveButton("呼叫", clickListener);
                        alertIOSDialog.show();
                        break;
                    case 4:
                        if (j_usr == null) {
                            Intent intent7 = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent7);
                        } else {
                            // The same copy as type 2, sent to the repair appointment screen.
                            Intent intent4 = new Intent(mContext, AutoRepairAppointmentActivity.class);
                            intent4.putExtra("obj_id", listBean.getObj_id());
                            AppointmentInfoBean infoBean4 = new AppointmentInfoBean();
                            infoBean4.setThumb(listBean.getThumb());
                            infoBean4.setAddr(listBean.getAddr());
                            infoBean4.setGps(listBean.getGps());
                            infoBean4.setName(listBean.getName());
                            infoBean4.setObj_id(listBean.getObj_id());
                            infoBean4.setPrice(listBean.getPrice());
                            infoBean4.setTel(listBean.getTel());
                            intent4.putExtra("bean", infoBean4);
                            mContext.startActivity(intent4);
                        }
                        break;
                }
            }
        });

        // The view is added to the pager here and returned as its own key.
        container.addView(pagerView);
        return pagerView;
    }

    @Override
    public int getCount() {
        // The page count follows the list size; the pager only sees list changes after the adapter
        // is notified.
        return mListBeens.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check, which works because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view added in instantiateItem; the page is built anew if the pager needs it
        // again.
        container.removeView((View) object);
    }

    /**
     * Places a phone call to the number set last, when a type 3 dialog's call button is pressed.
     */
    private class ClickListener implements View.OnClickListener {
        private String telNum;

        private void setTelNum(String telNum) {
            this.telNum = telNum;
        }

        @Override
        public void onClick(View view) {
            // ACTION_CALL dials at once instead of opening the dialer, and starting it needs the
            // CALL_PHONE permission; the number is appended after "tel:" as it is.
            Intent CallIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum));
            mContext.startActivity(CallIntent);
        }
    }
}
