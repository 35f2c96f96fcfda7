/*
 * Browses and books places from the main screen's home tiles. places() opens AppointmentActivity
 * for a tile, waits for its map markers and switches to the list fragment. book() taps a row's
 * option button and follows to the screen it starts, and fill() sets the name and phone fields.
 * rowOf() finds an order row by its place name. Bookings need a login, so tests log in as a
 * traveller or a merchant as they need.
 */
package com.belroria.irestarea;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.belroria.irestarea.activity.AppointmentActivity;
import com.belroria.irestarea.activity.AppointmentOrderAutoRepairActivity;
import com.belroria.irestarea.activity.AppointmentOrderGuestRoomActivity;
import com.belroria.irestarea.activity.AppointmentOrderRestaurantActivity;
import com.belroria.irestarea.activity.AutoRepairOrderInfoActivity;
import com.belroria.irestarea.activity.GuestRoomAppointmentActivity;
import com.belroria.irestarea.activity.GuestRoomOrderInfoActivity;
import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.RestaurantOrderInfoActivity;
import com.belroria.irestarea.fragment.AppointmentListFragment;
import com.belroria.irestarea.fragment.AppointmentMapFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.belroria.irestarea.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking jobs from the home tiles and My service: the places on a map and in a list, booking a
 * table, a car repair and a room, and the appointment orders of a traveller and of a merchant.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    /**
     * Resets AppRun after each test, so every test starts from AppRun's reset state.
     */
    @After
    public void tearDown() {
        AppRun.reset();
    }

    /**
     * Searches the support fragment manager's fragments for the first one of the class and fails
     * the test when there is none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The home tile of a kind of place, then the list view of the places. */
    private static ListView places(MainActivity main, int tile) {
        AppRun.click(main, tile);
        final AppointmentActivity appointment = (AppointmentActivity) AppRun.follow(main);
        final MapView map = (MapView) fragment(appointment, AppointmentMapFragment.class).getView().findViewById(R.id.mapview);
        // The map fills its markers asynchronously; waiting for at least one means the places have
        // loaded before the list is shown.
        AppRun.await(() -> map.getMap().getMapScreenMarkers().size() > 0);
        // The iv_map button switches the screen from the map to the list fragment.
        AppRun.click(appointment, R.id.iv_map);
        ListView list = (ListView) fragment(appointment, AppointmentListFragment.class).getView().findViewById(R.id.listView);
        assertTrue(list.getCount() > 0);
        return list;
    }

    private static Activity book(ListView places, int position) {
        // Follows from the activity that hosts the list, taken from the list's context, because
        // that activity is the one that starts the next screen.
        AppRun.row(places, position).findViewById(R.id.iv_option).performClick();
        return AppRun.follow((Activity) places.getContext());
    }

    private static void fill(Activity form, String name, String phone) {
        ((TextView) form.findViewById(R.id.et_name)).setText(name);
        ((TextView) form.findViewById(R.id.et_phone)).setText(phone);
    }

    /** The first order row of the place (the seed's orders come before those booked by other tests). */
    private static int rowOf(ListView orders, String place) {
        // A linear scan over the adapter. Each row view is built through AppRun.row, so the name
        // is read as it is displayed.
        for (int i = 0; i < orders.getCount(); i++) {
            if (place.equals(((TextView) AppRun.row(orders, i).findViewById(R.id.iv_name)).getText().toString())) return i;
        }
        throw new AssertionError("no order at " + place);
    }

    @Test
    public void browsePlacesOnTheMapAndInTheListAndCallAGasStation() {
        MainActivity main = AppRun.main();
        AppRun.click(main, R.id.ll_appointment_guest_room);
        AppointmentActivity appointment = (AppointmentActivity) AppRun.follow(main);
        View mapPage = fragment(appointment, AppointmentMapFragment.class).getView();
        final MapView map = (MapView) mapPage.findViewById(R.id.mapview);
        // The guest-room tile shows exactly one marker; tapping it shows the card list with that
        // place.
        AppRun.await(() -> map.getMap().getMapScreenMarkers().size() == 1);
        AppRun.tapMarker(map, map.getMap().getMapScreenMarkers().get(0));
        ListView card = (ListView) mapPage.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("泰山驿站酒店", ((TextView) AppRun.row(card, 0).findViewById(R.id.tv_name)).getText().toString());

        AppRun.click(appointment, R.id.iv_map);
        // radio1 and radio2 filter the list. Under radio1 there are two places; under radio2 the
        // first row is a gas station showing a 95 price.
        AppRun.click(appointment, R.id.radio1);
        ListView list = (ListView) fragment(appointment, AppointmentListFragment.class).getView().findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        AppRun.click(appointment, R.id.radio2);
        View gas = AppRun.row(list, 0);
        assertEquals("泰安加油站", ((TextView) gas.findViewById(R.id.iv_gas_station_name)).getText().toString());
        assertEquals("8.35", ((TextView) gas.findViewById(R.id.tv_gas_price_95)).getText().toString());
        gas.findViewById(R.id.ll_phone).performClick();
        // Confirming the call dialog starts an ACTION_CALL intent with the station's tel: number.
        AppRun.clickText(AppRun.dialog(), "呼叫");
        Intent call = shadowOf(appointment).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-86000503", call.getDataString());
    }

    @Test
    public void bookARestaurantTable() {
        MainActivity main = AppRun.main();
        AppRun.login(main, "13800000001");
        Activity form = book(places(main, R.id.ll_appointment_restaurant), 0);
        AppRun.click(form, R.id.tv_appointment);
        // Committing an empty form only shows the name prompt toast, so validation runs before any
        // request.
        assertEquals("请填入姓名", ShadowToast.getTextOfLatestToast());
        fill(form, "路小安", "13800000001");
        ((TextView) form.findViewById(R.id.et_number)).setText("4");
        AppRun.click(form, R.id.et_date);
        // Accepting the picker fills the date field with a value ending in 时, the hour.
        AppRun.clickText(AppRun.dialog(), "确定");
        String hour = text(form, R.id.et_date);
        assertTrue(hour, hour.endsWith("时"));
        AppRun.click(form, R.id.tv_appointment);
        // The form finishes once the booking succeeds. The order page it starts shows the place,
        // the party of 4 and the same hour.
        AppRun.await(form::isFinishing);
        Activity done = AppRun.follow(form);
        assertTrue(done instanceof AppointmentOrderRestaurantActivity);
        assertEquals("岱宗餐厅", text(done, R.id.tv_name));
        assertEquals("4", text(done, R.id.tv_num));
        assertEquals(hour, text(done, R.id.tv_time_date));
    }

    @Test
    public void bookACarRepairOnlyWhenLoggedIn() {
        MainActivity main = AppRun.main();
        ListView places = places(main, R.id.ll_appointment_maintenance_car);
        AppRun.row(places, 0).findViewById(R.id.iv_option).performClick();
        // Without a login, the option button on a repair place starts LoginActivity instead of the
        // form.
        assertEquals(LoginActivity.class.getName(), shadowOf((Activity) places.getContext()).getNextStartedActivity().getComponent().getClassName());

        AppRun.login(main, "13800000001");
        // After the login, places() is called again to open a fresh appointment screen.
        Activity form = book(places(main, R.id.ll_appointment_maintenance_car), 0);
        fill(form, "路小安", "13800000001");
        AppRun.click(form, R.id.et_date);
        AppRun.clickText(AppRun.dialog(), "确定");
        ((TextView) form.findViewById(R.id.et_desc)).setText("左前胎漏气");
        AppRun.click(form, R.id.tv_commit);
        AppRun.await(form::isFinishing);
        Activity done = AppRun.follow(form);
        assertTrue(done instanceof AppointmentOrderAutoRepairActivity);
        assertEquals("安途汽修", text(done, R.id.tv_name));
        // The order page shows the place's services joined into one text.
        assertEquals("补胎、保养、救援", text(done, R.id.tv_service_name));
    }

    @Test
    public void bookTwoGuestRoomsForOneNight() {
        MainActivity main = AppRun.main();
        AppRun.login(main, "13800000001");
        final Activity info = book(places(main, R.id.ll_appointment_guest_room), 0);
        final ListView rooms = (ListView) info.findViewById(R.id.listView);
        // Waits for the place's two room types to load before booking.
        AppRun.await(() -> rooms.getCount() == 2);
        AppRun.click(info, R.id.tv_appointment);
        final Activity form = AppRun.follow(info);
        assertTrue(form instanceof GuestRoomAppointmentActivity);
        fill(form, "路小安", "13800000001");
        AppRun.click(form, R.id.tv_appointment);
        // With no room chosen, the form refuses with a toast.
        assertEquals("请选择房间", ShadowToast.getTextOfLatestToast());
        View room = AppRun.row((ListView) form.findViewById(R.id.lv_room), 0);
        room.findViewById(R.id.tv_add).performClick();
        room.findViewById(R.id.tv_add).performClick();
        // Two taps on the first room's add button make the nightly total 536.0.
        assertEquals("每晚 ¥536.0", text(form, R.id.tv_money_total));
        AppRun.click(form, R.id.tv_appointment);
        AppRun.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Activity done = AppRun.follow(form);
        assertTrue(done instanceof AppointmentOrderGuestRoomActivity);
        // The order page counts one night and repeats the 536.0 total.
        assertEquals("共1晚", text(done, R.id.tv_days));
        assertEquals("536.0", text(done, R.id.tv_money_total));
        AppRun.click(done, R.id.tv_ok);
        // The confirm button closes the order page, the form and the info screen together.
        assertTrue(done.isFinishing() && form.isFinishing() && info.isFinishing());
    }

    @Test
    public void myAppointmentOrdersAndTheirDetails() {
        MainActivity main = AppRun.myService("13800000001");
        AppRun.click(main, R.id.myService_pickUpOrder);
        Activity orders = AppRun.follow(main);
        final ListView list = (ListView) orders.findViewById(R.id.listView);
        AppRun.await(() -> list.getAdapter() != null);
        String screen = AppRun.screen(orders);
        // The traveller's list shows the restaurant and room groups but no repair group.
        assertTrue(screen, screen.contains("我的预约") && screen.contains("餐厅") && screen.contains("客房") && !screen.contains("维修"));

        int table0 = rowOf(list, "岱宗餐厅");
        assertEquals("2024-05-01 12:00:00", ((TextView) AppRun.row(list, table0).findViewById(R.id.tv_time)).getText().toString());
        AppRun.itemClick(list, table0);
        final Activity table = AppRun.follow(orders);
        assertTrue(table instanceof RestaurantOrderInfoActivity);
        // The detail screen loads its data asynchronously, so the wait is for the party size to
        // appear.
        AppRun.await(() -> "4人".equals(text(table, R.id.tv_num)));
        assertEquals("0571-86000502", text(table, R.id.tv_phone));
        AppRun.itemClick(list, rowOf(list, "泰山驿站酒店"));
        final Activity room = AppRun.follow(orders);
        assertTrue(room instanceof GuestRoomOrderInfoActivity);
        AppRun.await(() -> "共2晚".equals(text(room, R.id.tv_days)));
        // Here the total shows without a decimal, unlike the 536.0 on the booking form.
        assertEquals("536", text(room, R.id.tv_money_total));
    }

    @Test
    public void merchantSeesEveryTravellersAppointments() {
        MainActivity main = AppRun.myService("13800000002");
        AppRun.click(main, R.id.myService_merchantPickUpOrder);
        Activity orders = AppRun.follow(main);
        final ListView list = (ListView) orders.findViewById(R.id.listView);
        AppRun.await(() -> list.getAdapter() != null);
        // The merchant's screen is titled for customers' appointment orders, so it lists bookings
        // made by other users.
        assertTrue(AppRun.screen(orders).contains("客户预约订单"));
        AppRun.itemClick(list, rowOf(list, "安途汽修"));
        final Activity repair = AppRun.follow(orders);
        assertTrue(repair instanceof AutoRepairOrderInfoActivity);
        // The repair order's detail screen loads the contact name asynchronously.
        AppRun.await(() -> "王师傅".equals(text(repair, R.id.tv_contact_name)));
    }
}
