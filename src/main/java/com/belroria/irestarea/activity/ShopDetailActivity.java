/*
 * Shows one product's details and lets the user choose a quantity, add it to the cart or buy it
 * directly. initData reads the product id from the intent, registers for EventBus and starts a
 * details request behind a progress dialog. The result comes back as a BaseEvent to onDataBack,
 * which fills the text views and image pager. Add-to-cart success also arrives there and raises
 * the cart badge. onResume rereads the logged-in user and the badge total, and onDestroy
 * unregisters from the bus.
 */
package com.belroria.irestarea.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.ViewPagerAdapter;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ShopDetailEntity;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.net.AddToCartProtocol;
import com.belroria.irestarea.net.GetCmDetailsProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_shop_detail)
public class ShopDetailActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.vp_shop)
    ViewPager vp_shop;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_shop_size)
    TextView tv_shop_size;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_detail)
    TextView tv_detail;
    @BindView(R.id.tv_factory)
    TextView tv_factory;
    @BindView(R.id.tv_brand)
    TextView tv_brand;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.ll_reduce)
    LinearLayout ll_reduce;
    @BindView(R.id.tv_size)
    TextView tv_size;
    @BindView(R.id.ll_plus)
    LinearLayout ll_plus;
    @BindView(R.id.tv_add)
    TextView tv_add;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.ll_customer)
    LinearLayout ll_customer;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.ll_shop)
    RelativeLayout ll_shop;
    /**
     * Created only when the loaded details contain an image list.
     */
    private ViewPagerAdapter adapter;
    private Context mContext;
    /**
     * Selected quantity. It starts at 1, and the reduce button never takes it below 1.
     */
    private int num=1;
    private String id;
    /**
     * Starts holding the product id once. Plus appends another copy and reduce removes the last
     * one, so its size always equals num.
     */
    private List<String> cmidList;
    private J_Usr user;
    private String userid;
    /**
     * Shown while details load. It is dismissed on either load result or when the activity is
     * destroyed.
     */
    private ProgressDialog mProgressDialog;
    private List<ShopDetailEntity.ShopImgEntity> imgList;
    /**
     * Stays null until details load successfully. Add and buy both refuse to proceed without it.
     */
    private ShopDetailEntity shopDetailEntity;
    @BindView(R.id.ci_shop)
    CircleIndicator ci_shop;
    @BindView(R.id.tv_self)
    TextView tv_self;
    @BindView(R.id.tv_change)
    TextView tv_change;
    /**
     * Cart badge count. It is loaded from ShopEntity's total in onResume and grows on each
     * add-to-cart success.
     */
    private int size = 0;
    /**
     * Quantity captured when the add request is sent, so changing num before the reply does not
     * change what the badge adds.
     */
    private int addNum = 0;

    @Override
    @OnClick({R.id.iv_back,R.id.ll_reduce,R.id.ll_plus,R.id.tv_add,R.id.tv_buy,R.id.ll_shop})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_shop:
                // user is read again in onResume, so logging in elsewhere is seen on return.
                if (user == null) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(MyShopCartActivity.class);
                }
                break;
            case R.id.ll_reduce:
                // At 1 nothing decrements; the button is only disabled. Example: num 2, press
                // reduce, num becomes 1 and the button stays enabled. Press reduce again and it is
                // disabled.
                if (num<=1){
                    ll_reduce.setEnabled(false);
                }else {
                    num--;
                    tv_size.setText(num+"");
                    cmidList.remove(cmidList.size()-1);
                }
                break;
            case R.id.ll_plus:
                // Re-enables reduce when leaving 1, the only value at which it can have been
                // disabled.
                if (num==1){
                    ll_reduce.setEnabled(true);
                }
                num++;
                tv_size.setText(num+"");
                cmidList.add(id);
                break;
            case R.id.tv_add:
                if (user == null) {
                    startActivity(LoginActivity.class);
                } else {
                    if (shopDetailEntity == null) {
                        ToastUtils.showLongToast(mContext, "商品信息不正确，无法添加购物车");
                    } else {
                        addNum = num;
                        // The request's result is not returned here; it arrives later in
                        // onDataBack as event 2003 or 2004.
                        new AddToCartProtocol(id, 0, userid, num).execute();
                    }
                }
                break;
            case R.id.tv_buy:
                if (user == null) {
                    startActivity(LoginActivity.class);
                } else {
                    if (shopDetailEntity == null) {
                        ToastUtils.showLongToast(mContext, "商品信息不正确，无法购买");
                    } else {
                        // Buying skips the cart. A one-item list carrying the chosen quantity and
                        // the product's fields goes straight to payment.
                        ArrayList<ShopEntity> shopList = new ArrayList<>();
                        String timg = "";
                        // imgList was set from getCmimgs() when details arrived, so this check
                        // guards get(0) on that same list. With no images the thumbnail stays an
                        // empty string.
                        if (imgList != null && imgList.size() > 0) {
                            timg = shopDetailEntity.getCmimgs().get(0).getTimg();
                        }
                        ShopEntity shopEntity = new ShopEntity(
                                num, shopDetailEntity.getCmcapacity(), timg, id
                                , shopDetailEntity.getCmt(), shopDetailEntity.getCmst()
                                , shopDetailEntity.getCmprice(), shopDetailEntity.getWt());
                        shopList.add(shopEntity);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", shopList);
                        // The payment screen receives the item list under "data" and 1 under
                        // "type".
                        bundle.putInt("type", 1);
                        startActivity(MarketToPayActivity.class, bundle);
                    }
                }
                break;

        }
    }

    @Override
    public void initData() {
        super.initData();
        // Registering before the request below starts ensures its reply event can reach
        // onDataBack.
        EventBus.getDefault().register(this);

        mContext = this;
        user = RestAreaApplication.getInstance().mUser.getJ_Usr();
        if (user != null) {
            userid = user.getId();
        }
        // The launching intent must carry extras with an "id" string; without extras this line
        // throws.
        id = getIntent().getExtras().getString("id");
        cmidList = new ArrayList<>();
        cmidList.add(id);
        mProgressDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.dialog_loading));
        new GetCmDetailsProtocol(id).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        user = RestAreaApplication.getInstance().mUser.getJ_Usr();
        if (user != null) {
            userid = user.getId();
        }
         // Read on every resume, so items added from other screens show up when the user returns
         // here.
         size = ShopEntity.getTotalNum();
        if (size == 0) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(size + "");
        }
    }

    /**
     * With ThreadMode.POSTING, this runs on whichever thread posts the event, and the views below
     * are touched on that thread.
     */
    @Subscribe(priority = 1001, threadMode = ThreadMode.POSTING)
    public void onDataBack(BaseEvent event) {
        switch (event.getEventId()) {
            case 2003: // added to cart
                if (tv_num.getVisibility() != View.VISIBLE) {
                    tv_num.setVisibility(View.VISIBLE);
                }
                // Uses the quantity sent with the request. Example: total 3, quantity 2 gives a
                // badge of 5, which is written back as the new total.
                size+=addNum;
                tv_num.setText(size+"");
                ShopEntity.setTotalNum(size);
                ToastUtils.showToast(mContext,getString(R.string.add_cart_success));
                break;
            case 2004: // adding to cart failed
                ToastUtils.showToast(mContext,getString(R.string.add_cart_fail));
                break;
            case 2009: // shop details loaded
                // Both load outcomes close the dialog, whichever arrives.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                shopDetailEntity = (ShopDetailEntity) event.getObject();
                tv_title.setText(shopDetailEntity.getCmt());
                tv_shop_size.setText(shopDetailEntity.getCmcapacity());
                tv_price.setText(shopDetailEntity.getCmprice());
                // A flag of 0 picks the "no" text; any other value picks the "yes" text. The same
                // rule applies to the flag checked next.
                if (shopDetailEntity.getCmselfservice() == 0) {
                    tv_self.setText(mContext.getString(R.string.shop_no_self_pic));
                } else {
                    tv_self.setText(mContext.getString(R.string.shop_self_pic));
                }
                if (shopDetailEntity.getCmsalesret() == 0) {
                    tv_change.setText(mContext.getString(R.string.shop_not_change));
                } else {
                    tv_change.setText(mContext.getString(R.string.shop_change));
                }
                tv_brand.setText(mContext.getString(R.string.shop_brand) + shopDetailEntity.getBrand());
                tv_factory.setText(mContext.getString(R.string.shop_factory) + shopDetailEntity.getManufacturer());
                // The weight is shown with a gram suffix appended to the raw value.
                tv_weight.setText(mContext.getString(R.string.shop_weight) + shopDetailEntity.getWt() + "g");
                tv_detail.setText(shopDetailEntity.getCmdetailds());

                // If the list is null, no adapter is set and the pager stays empty.
                imgList = shopDetailEntity.getCmimgs();
                if (imgList != null) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager(), mContext);
                    adapter.setShopData(imgList);
                    vp_shop.setAdapter(adapter);
                    // The indicator is attached only after the adapter is set, so it has pages to
                    // show.
                    ci_shop.setViewPager(vp_shop);
                }
                break;
            case 2010: // loading shop details failed
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                ToastUtils.showLongToast(mContext, getString(R.string.get_shop_detail_fail));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog from outliving its activity's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        // Unregistering stops later events from reaching a destroyed activity's views.
        EventBus.getDefault().unregister(this);
    }
}
