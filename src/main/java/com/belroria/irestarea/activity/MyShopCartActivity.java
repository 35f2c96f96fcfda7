/*
 * Shows the signed-in user's shopping cart, keeps a selection of rows with a running price total,
 * and hands that selection to the payment screen. initData registers for events and requests the
 * cart, and onDataBack either fills the list or shows the empty state when the reply arrives. The
 * select-all box, together with the public setCheck and setList, keeps the row flags in
 * shopEntityList, selectList and the price label in step. Back, the shopping button, the back key
 * and the pay button each call upLoad to send the cart back.
 */
package com.belroria.irestarea.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.ShopCartAdapter;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.net.AddToCartProtocol;
import com.belroria.irestarea.utils.AppActivityManager;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.utils.StringUtils;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_shop_cart)
public class MyShopCartActivity extends BaseActivity {
    private static final String TAG = MyShopCartActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.check_select)
    CheckBox check_select;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_to_pay)
    TextView tv_to_pay;
    @BindView(R.id.tv_shopping)
    TextView tv_shopping;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    private MyShopCartActivity mContext;
    private ShopCartAdapter mShopCartAdapter;
    /*
  购物车列表
   */
    private List<ShopEntity> shopEntityList;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the rows chosen for payment. It stays null until the select-all box is checked or
     * setList supplies a list, and the tv_to_pay branch treats null the same as empty.
     */
    private ArrayList<ShopEntity> selectList;
    /**
     * Read once in initData and used both for the cart request and for upLoad.
     */
    private String userid;

    @Override
    @OnClick({R.id.iv_back, R.id.tv_shopping, R.id.tv_to_pay})
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_back:
                upLoad();
                finish();
                break;
            case R.id.tv_shopping:
                upLoad();
                // Calls findFinishActivity for ShopListActivity before starting a new one and
                // finishing this screen.
                AppActivityManager.getInstance().findFinishActivity(ShopListActivity.class);
                startActivity(ShopListActivity.class);
                finish();
                break;
            case R.id.tv_to_pay:


                // Paying needs a non-empty selection whose summed cmnum is above zero. For
                // example, two selected rows with cmnum 0 and 0 give getNum 0, so only a toast
                // appears.
                if(selectList==null||selectList.size()==0)
                {
                    ToastUtils.showLongToast(mContext,getString(R.string.select_no_shop));
                }else
                {
                    if(getNum(selectList)==0)
                    {
                        ToastUtils.showLongToast(mContext,"您选中的商品数量为0");
                    }else {
                        // The cart is uploaded before the payment screen opens. This screen is not
                        // finished, so returning from payment comes back to the cart.
                        upLoad();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", selectList);
                        startActivity(MarketToPayActivity.class, bundle);

                    }


                }



                break;
        }
    }


    @Override
    public void initData() {
        super.initData();
        // Registration comes before the request so that the reply event has a subscriber.
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        mContext = this;
        // Requires a signed-in user, since getJ_Usr() is dereferenced without a check.
        userid = RestAreaApplication.getInstance().mUser.getJ_Usr().getId();
        // The dialog stays up until onDataBack handles event 2005 or 2006.
        mProgressDialog = ProgressDialog.show(mContext, null, mContext.getString(R.string.dialog_loading));
        new AddToCartProtocol(null,2,userid).execute();
        check_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the box before the cart has loaded, or while it is empty, changes
                // nothing.
                if(shopEntityList == null || shopEntityList.size() == 0)
                {
                    return;
                }else
                {
                    if(isChecked)
                    {
                        for(int i=0;i<shopEntityList.size();i++)
                        {
                            shopEntityList.get(i).setCheck(true);
                        }
                        // Builds a new list holding the same entities, so later changes to
                        // selectList do not alter shopEntityList.
                        selectList = new ArrayList<>(shopEntityList);
                    }else
                    {
                        // Unchecking clears everything only when every row was selected. If the
                        // box is unchecked while selectList is smaller than the cart, the
                        // remaining row flags and the selection are kept.
                        if(selectList.size() != shopEntityList.size())
                        {
                            return;
                        }else
                        {
                            for(int i=0;i<shopEntityList.size();i++)
                            {
                                shopEntityList.get(i).setCheck(false);
                            }
                            selectList.clear();
                        }
                    }
                    // rows rebind without their listeners, so the selection and total are handed on here
                    mShopCartAdapter.setSelectList(selectList);
                    setAllPrrice(selectList);
                    mShopCartAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent baseEvent)
    {
        switch (baseEvent.getEventId())
        {
            case 2005:
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                // The event object for 2005 is cast to List<ShopEntity>. A null or empty list
                // leads to the empty state.
                shopEntityList = (List<ShopEntity>) baseEvent.getObject();
                if(shopEntityList != null && shopEntityList.size()!=0)
                {
                    ll_no_data.setVisibility(View.GONE);
                    ll_data.setVisibility(View.VISIBLE);
                    mShopCartAdapter = new ShopCartAdapter(mContext,shopEntityList);
                    listView.setAdapter(mShopCartAdapter);

                }else{
                    ll_no_data.setVisibility(View.VISIBLE);
                    ll_data.setVisibility(View.GONE);
                }

                break;
            // Failure also shows the empty state, and it adds a toast.
            case 2006:

                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                ll_no_data.setVisibility(View.VISIBLE);
                ll_data.setVisibility(View.GONE);

                ToastUtils.showLongToast(mContext, getString(R.string.get_cart_fail));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sums cmprice, parsed as a double, times cmnum over the given rows. For example, 12.5 x 2
     * plus 3 x 1 gives 28.0, which is formatted with 2 decimals. A null or empty list shows 0.00.
     */
    public void setAllPrrice(List<ShopEntity> shopEntityList){
        double totalPrice = 0;
        if(shopEntityList==null||shopEntityList.size()==0)
        {
            tv_price.setText("0.00");
        }else {
            for(int i=0;i<shopEntityList.size();i++)
            {
                ShopEntity shopEntity = shopEntityList.get(i);
                totalPrice += (NumberUtil.parseDouble(shopEntity.getCmprice())*shopEntity.getCmnum());
            }

            tv_price.setText(StringUtils.getMoneyFromDouble(totalPrice, 2));

        }

    }

    /**
     * Returns the total quantity across the rows, or 0 for a null or empty list. For example,
     * cmnum values 2, 0 and 3 give 5.
     */
    public int getNum(List<ShopEntity> shopEntityList)
    {
        int num=0;
        if(shopEntityList==null||shopEntityList.size()==0)
        {
            num = 0;
        }else {
            for(int i=0;i<shopEntityList.size();i++)
            {
                ShopEntity shopEntity = shopEntityList.get(i);
                num+=shopEntity.getCmnum();
            }
        }
        return num;

    }

    /**
     * Moves the select-all box only when its state differs. The change fires the box's listener
     * from initData, which then runs the select-all or clear logic.
     */
    public void setCheck(boolean isCheck)
    {
        if((isCheck && !check_select.isChecked())||(!isCheck && check_select.isChecked()))
        {
            check_select.setChecked(isCheck);
        }
    }

    /**
     * Stores the given list itself as selectList rather than a copy, so later changes made by the
     * caller show up here.
     */
    public void setList(ArrayList<ShopEntity> mList)
    {
        selectList=mList;
    }

    /**
     * Mode 4 sends the whole shopEntityList, whether rows are selected or not. Nothing is sent
     * before the cart has loaded.
     */
    private void upLoad()
    {
        if(shopEntityList!=null){
            new AddToCartProtocol(shopEntityList,4,userid).execute();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        upLoad();
    }
}
