/*
 * Drives the Launcher through Robolectric on two starts. On the first run it shows a three-page
 * guide that ends in MainActivity. On a later run it goes straight to MainActivity, whose
 * bottom-bar buttons then switch fragments or start activities depending on whether the user is
 * logged in. Both tests go through AppRun to start screens, follow the activities they start and
 * click views, and tearDown resets AppRun after every test.
 */
package com.belroria.irestarea;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belroria.irestarea.activity.HighSpeedActivity;
import com.belroria.irestarea.activity.Launcher;
import com.belroria.irestarea.activity.LoginActivity;
import com.belroria.irestarea.activity.MainActivity;
import com.belroria.irestarea.activity.ScanPickActivity;
import com.belroria.irestarea.fragment.MyServiceFragment;
import com.belroria.irestarea.fragment.RecommendFragment;
import com.belroria.irestarea.fragment.ServiceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as Android runs it: the Launcher (guide pages on the first run), then the main
 * screen and its bottom bar. It prints each screen it reaches; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        AppRun.reset();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() {
        Launcher launcher = AppRun.start(Launcher.class, new Intent(Intent.ACTION_MAIN));
        System.out.println(AppRun.screen(launcher));
        ViewGroup layout = (ViewGroup) launcher.findViewById(R.id.layout);
        // The guide pager is taken as the last child of the layout whose id is layout.
        ViewPager guide = (ViewPager) layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(3, guide.getAdapter().getCount());
        // The launcher has already stored First as false while its guide is still showing, so the
        // next start skips the guide even if this one never finishes it.
        assertFalse(RestAreaApplication.preferences.getBoolean("First", true));
        // Index 2 is the last of the three pages; the idle lets the pager lay that page out before
        // its views are read.
        guide.setCurrentItem(2);
        AppRun.idle();
        // Assumes the pager's last child is the page just shown, and that its second child is the
        // button that leaves the guide.
        View go = ((ViewGroup) guide.getChildAt(guide.getChildCount() - 1)).getChildAt(1);
        go.performClick();
        Activity main = AppRun.follow(launcher);
        assertTrue(main instanceof MainActivity);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void laterRunGoesStraightToTheMainScreenAndItsTabs() {
        // Storing First as false before the launcher starts is what makes it skip the guide.
        RestAreaApplication.preferences.edit().putBoolean("First", false).commit();
        Launcher launcher = AppRun.start(Launcher.class, new Intent(Intent.ACTION_MAIN));
        MainActivity main = (MainActivity) AppRun.follow(launcher);
        assertTrue(fragment(main, RecommendFragment.class).isVisible());

        AppRun.click(main, R.id.main_service);
        System.out.println(AppRun.screen(main));
        assertTrue(fragment(main, ServiceFragment.class).isVisible());
        assertFalse(fragment(main, RecommendFragment.class).isVisible());

        AppRun.click(main, R.id.main_traffic);
        // The traffic button starts HighSpeedActivity even without a login.
        assertEquals(HighSpeedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Without a login, scanning and My service both start LoginActivity instead of their own
        // screens.
        AppRun.click(main, R.id.main_scanCode);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppRun.click(main, R.id.main_myservice);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppRun.click(main, R.id.main_recommend);
        assertTrue(fragment(main, RecommendFragment.class).isVisible());

        // After logging in, the same two buttons show the MyServiceFragment tab and start
        // ScanPickActivity.
        AppRun.login(main, "13800000001");
        AppRun.click(main, R.id.main_myservice);
        System.out.println(AppRun.screen(main));
        assertTrue(fragment(main, MyServiceFragment.class).isVisible());
        AppRun.click(main, R.id.main_scanCode);
        assertEquals(ScanPickActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first fragment of the class among those the support fragment manager holds. It
     * throws an AssertionError rather than returning null, so a missing tab fails the test at the
     * lookup.
     */
    static <T extends android.support.v4.app.Fragment> T fragment(MainActivity main, Class<T> cls) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
