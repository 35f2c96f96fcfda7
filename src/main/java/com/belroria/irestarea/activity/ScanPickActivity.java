/*
 * Shows the user's pickup QR codes and polls whether the one on screen has been scanned. initData
 * registers on EventBus and requests the QR list for the logged-in user's id. onDataBack handles
 * three events: 2027 carries the list, fills the pager and header and starts the polling Timer;
 * 2028 shows the empty view; 2046 switches to the finished state and stops the timer. The pager's
 * page listener keeps curPostion in step, so each poll asks about the code currently shown.
 * onDestroy unregisters and cancels the timer.
 */
package com.belroria.irestarea.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.RestAreaApplication;
import com.belroria.irestarea.adapter.ViewPagerAdapter;
import com.belroria.irestarea.db.base.BaseEvent;
import com.belroria.irestarea.db.entity.QREntity;
import com.belroria.irestarea.db.entity.ShopEntity;
import com.belroria.irestarea.net.GetQRProtocol;
import com.belroria.irestarea.net.GetScanResultProtocol;
import com.belroria.irestarea.utils.AppActivityManager;
import com.belroria.irestarea.utils.ContentView;
import com.belroria.irestarea.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentView(R.layout.activity_scan_pick)
public class ScanPickActivity extends BaseActivity {
    private final String TAG = ScanPickActivity.class.getSimpleName();
    @BindView(R.id.vp_qr)
    ViewPager vp_qr;
    @BindView(R.id.ci_qr)
    CircleIndicator ci_qr;
    @BindView(R.id.tv_extraction_address)
    TextView tv_extraction_address;
    @BindView(R.id.tv_shop_time)
    TextView tv_shop_time;
    @BindView(R.id.tv_shop_phone)
    TextView tv_shop_phone;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.tv_goods)
    TextView tv_goods;
    @BindView(R.id.tv_pey_time)
    TextView tv_pey_time;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.simple_shop)
    SimpleDraweeView simple_shop;
    @BindView(R.id.li_empty_pick)
    LinearLayout li_empty_pick;
    @BindView(R.id.ll_address)
    LinearLayout ll_addrss;
    @BindView(R.id.rl_qr)
    RelativeLayout rl_qr;
    @BindView(R.id.rl_over)
    RelativeLayout rl_over;
    @BindView(R.id.ll_to_there)
    LinearLayout ll_to_there;
    @BindView(R.id.ll_data)
    LinearLayout ll_data;
    private String userid;
    private Context mContext;
    /**
     * Set from the 2027 event and read by the timer task on its background thread to pick the
     * prepay id to poll.
     */
    private List<QREntity> list;
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Index of the page shown in vp_qr; it is written on page change and read by each timer tick.
     */
    private int curPostion = 0;
    /**
     * Built once in initViewPager and reused on every page change rather than rebuilt each time.
     */
    private GenericDraweeHierarchy hierarchy;
    /**
     * The timer and its task are null until polling starts and are set back to null when polling
     * stops or the activity is destroyed.
     */
    private Timer timer;
    private TimerTask timerTask;

    @Override
    public void initData() {
        mContext = this;
        // Registration comes before the request so the list event has a subscriber when it is
        // posted.
        EventBus.getDefault().register(this);
        userid = RestAreaApplication.getInstance().mUser.getJ_Usr().getId();
        new GetQRProtocol(userid).execute();
    }


    @Override
    @OnClick({R.id.iv_back, R.id.tv_over, R.id.tv_shopping})
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow and the finished view both simply close this screen.
            case R.id.iv_back:
            case R.id.tv_over:
                finish();
                break;
            case R.id.tv_shopping:
                // Calls AppActivityManager.findFinishActivity for ShopListActivity before a new
                // ShopListActivity is started.
                AppActivityManager.getInstance().findFinishActivity(ShopListActivity.class);
                startActivity(ShopListActivity.class);
                break;
        }
    }


    // Polls every 5 seconds whether the current QR code has been scanned
    private void getScanResult() {
        // The timer and task are created lazily and reused if they already exist.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread and reads list and curPostion on every tick; after
                    // a swipe to page 1, the next tick sends list.get(1).getPrepay_id().
                    new GetScanResultProtocol(userid, list.get(curPostion).getPrepay_id()).execute();
                }
            };

        }
        // The first poll comes 5000 ms after scheduling, and later polls follow every 5000 ms.
        timer.schedule(timerTask, 5000, 5000);
    }

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1000)
    public void onDataBack(BaseEvent event) {
        switch (event.getEventId()) {
            // QR list loaded
            case 2027:
                list = (List<QREntity>) event.getObject();
                // A null or empty list is treated like a failure: the empty view is shown and no
                // polling starts.
                if (list != null && list.size() > 0) {
                    li_empty_pick.setVisibility(View.GONE);
                    ll_data.setVisibility(View.VISIBLE);
                    initViewPager(list);
                    getScanResult();
                } else {
                    li_empty_pick.setVisibility(View.VISIBLE);
                    ll_data.setVisibility(View.GONE);
                }
                break;
            // QR list failed
            case 2028:
                ToastUtils.showLongToast(mContext, "获取提货二维码失败");
                li_empty_pick.setVisibility(View.VISIBLE);
                ll_data.setVisibility(View.GONE);
                break;
            // QR code scanned, pickup finished
            case 2046:
                // A scanned code hides the address and QR areas, shows the finished panel and
                // updates the status text.
                ll_addrss.setVisibility(View.GONE);
                rl_qr.setVisibility(View.GONE);
                rl_over.setVisibility(View.VISIBLE);
                tv_status.setText(mContext.getString(R.string.shop_pick_status_over));
                // Both the timer and the task are cancelled and nulled, so a later call to
                // getScanResult would build new ones.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
                break;
        }
    }

    private void initViewPager(final List<QREntity> qrEntityList) {
        // Uses a center-crop scale type so the shop thumbnail fills its view.
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(mContext.getResources());
        hierarchy = builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
        // The header starts from the first entry to match page 0; each entry needs at least one
        // ShopEntity, because its first item supplies the text and thumbnail.
        tv_extraction_address.setText(qrEntityList.get(0).getAddr());
        tv_shop_time.setText(qrEntityList.get(0).getTime());
        tv_shop_phone.setText(qrEntityList.get(0).getMobile());
        // With a total of 3 this shows "共3件商品".
        tv_num.setText("共" + qrEntityList.get(0).getTotalNum() + "件商品");
        // Combines the first item's cmt with the total count, so cmt "A" and total 3 give
        // "A等3件商品".
        tv_goods.setText(((ShopEntity) qrEntityList.get(0).getShopEntityList().get(0)).getCmt() + "等" + qrEntityList.get(0).getTotalNum() + "件商品");
        tv_pey_time.setText(qrEntityList.get(0).getPay_time());
        simple_shop.setHierarchy(hierarchy);
        simple_shop.setImageURI(((ShopEntity) qrEntityList.get(0).getShopEntityList().get(0)).getThumb());
        vp_qr.setCurrentItem(0);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mContext);
        viewPagerAdapter.setQRList(qrEntityList);
        vp_qr.setAdapter(viewPagerAdapter);
        vp_qr.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int postion) {
                // Updating curPostion here is what redirects the polling task to the newly shown
                // code.
                curPostion = postion;
                QREntity entity = qrEntityList.get(postion);
                tv_extraction_address.setText(entity.getAddr());
                tv_shop_time.setText(entity.getTime());
                tv_shop_phone.setText(entity.getMobile());
                tv_num.setText("共" + entity.getTotalNum() + "件商品");
                tv_goods.setText(((ShopEntity) entity.getShopEntityList().get(0)).getCmt() + "等" + entity.getTotalNum() + "件商品");
                tv_pey_time.setText(entity.getPay_time());
                simple_shop.setHierarchy(hierarchy);
                simple_shop.setImageURI(((ShopEntity) entity.getShopEntityList().get(0)).getThumb());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The dot indicator is attached only when there is more than one code; list is the same
        // list passed in as qrEntityList.
        if (list.size() > 1) {
            ci_qr.setViewPager(vp_qr);
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the timer stops both event handling and background polling
        // once the activity is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
