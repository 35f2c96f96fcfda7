/*
 * Shows product categories in a horizontal bar and a paged product list below. GetClassProtocol
 * and GetShopListProtocol feed them through EventBus replies handled in onDataBack. The static
 * isLoadMore flag and hasMore steer paging: a request sent with isLoadMore false replaces the
 * list. Scrolling to the last row while hasMore is set appends the next page, requested with the
 * last item's getLib value. The cart badge reads ShopEntity's shared total on every resume and
 * after each add-to-cart success while isTop is set. The product adapter is rebuilt when a user
 * logs in while this screen is in the background.
 */
package com.belroria.irestarea.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.ClassAdapter;
import com.belroria.irestarea.adapter.ShopListAdapter;
import com.belroria.irestarea.bean.J_Usr;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.ClassEntity;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.net.GetClassProtocol;
import com.belroria.irestarea.net.GetShopListProtocol;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城：按分类列出商品，滑到底部加载下一页，可直接加入购物车
 */
@ContentView(R.layout.activity_shop_list)
public class ShopListActivity extends BaseActivity {

    // 为 true 时 2001 的结果追加到列表末尾，否则替换列表
    public static boolean isLoadMore;
    /**
     * Starts at ShopEntity.ALL and is changed only through setCurType. Load-more requests read it.
     */
    private String curType = ShopEntity.ALL;
    private RecyclerView rv_class;
    private ListView lv_shop;
    private TextView tv_num;
    /**
     * Null until the first 2001 reply. The item click and load-more handlers index into it.
     */
    private List<ShopEntity> shopList;
    private ShopListAdapter shopListAdapter;
    /**
     * The user seen at the last check, or null for a guest. onResume compares against it to detect
     * a login.
     */
    private J_Usr j_usr;
    /**
     * isTop holds between onResume and onPause. hasMore is set after a non-empty page and cleared
     * while a load-more is in flight.
     */
    private boolean isTop, hasMore;

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("商城");
        rv_class = (RecyclerView) findViewById(R.id.rv_class);
        rv_class.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        lv_shop = (ListView) findViewById(R.id.lv_shop);
        tv_num = (TextView) findViewById(R.id.tv_num);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_cart).setOnClickListener(this);
        lv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // List positions map straight to shopList indexes because the list has no header
                // rows.
                bundle.putString("id", shopList.get(position).getCmid());
                startActivity(ShopDetailActivity.class, bundle);
            }
        });
        lv_shop.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows, getCount() is 20, so a load starts when position 19 is
                // the last one visible and scrolling has stopped. hasMore is cleared first, so
                // repeated idle events send no duplicate request before the reply.
                if (scrollState == SCROLL_STATE_IDLE && hasMore && view.getLastVisiblePosition() == view.getCount() - 1) {
                    hasMore = false;
                    isLoadMore = true;
                    // The last item's getLib value marks where the next page starts.
                    new GetShopListProtocol("", curType, shopList.get(shopList.size() - 1).getLib()).execute();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        j_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
        new GetClassProtocol().execute();
        // The flag is static and may still be true from an earlier load or an earlier instance, so
        // it is reset before the first request.
        isLoadMore = false;
        // The category and product requests run side by side, and their replies are handled
        // independently.
        new GetShopListProtocol("", curType).execute();
    }

    /**
     * 分类切换时由 ClassAdapter 调用，之后加载更多按此分类请求
     */
    public void setCurType(String type) {
        // Only stores the category. It sends no request itself.
        curType = type;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTop = true;
        showCartNum();
        // 适配器只在创建时读取用户，从登录页回来后重建
        if (j_usr == null && RestAreaApplication.getInstance().mUser.getJ_Usr() != null && shopList != null) {
            j_usr = RestAreaApplication.getInstance().mUser.getJ_Usr();
            lv_shop.setAdapter(shopListAdapter = new ShopListAdapter(this, shopList));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isTop = false;
    }

    private void showCartNum() {
        int size = ShopEntity.getTotalNum();
        // The badge is hidden when the total is zero.
        tv_num.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        tv_num.setText(size + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_cart:
                // A guest is sent to the login screen instead of the cart.
                startActivity(RestAreaApplication.getInstance().mUser.getJ_Usr() == null ? LoginActivity.class : MyShopCartActivity.class);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataBack(BaseEvent event) {
        switch (event.getEventId()) {
            case 9029:
                List<ClassEntity> classList = (List<ClassEntity>) event.getObject();
                // The first category is marked as checked only if the list is not empty.
                if (classList.size() > 0) {
                    classList.get(0).setCheck(true);
                }
                rv_class.setAdapter(new ClassAdapter(this, classList));
                break;
            case 9030:
                ToastUtils.showToast(this, "获取分类失败");
                break;
            case 2001:
                List<ShopEntity> list = (List<ShopEntity>) event.getObject();
                // An empty page leaves hasMore false, so no further load-more requests are sent.
                hasMore = list.size() > 0;
                // Appending needs an existing adapter. Without one, the reply replaces the list.
                if (isLoadMore && shopListAdapter != null) {
                    shopListAdapter.addList(list);
                    shopListAdapter.notifyDataSetChanged();
                } else {
                    shopList = list;
                    lv_shop.setAdapter(shopListAdapter = new ShopListAdapter(this, shopList));
                }
                break;
            case 2002:
                ToastUtils.showToast(this, "获取商品失败");
                break;
            case 2003: // 列表中加入购物车成功；详情页在前台时由详情页处理
                if (isTop) {
                    // The badge is updated locally without a fetch; for example, a total of 2
                    // becomes 3.
                    ShopEntity.setTotalNum(ShopEntity.getTotalNum() + 1);
                    showCartNum();
                    ToastUtils.showToast(this, getString(R.string.add_cart_success));
                }
                break;
            case 2004:
                if (isTop) {
                    ToastUtils.showToast(this, getString(R.string.add_cart_fail));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
