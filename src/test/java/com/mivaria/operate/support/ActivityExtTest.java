/*
 * Exercises ActivityExt under Robolectric: launching intents with or without an activity, showing
 * toasts, and setting window flags. Before each test, TheeOperate is initialised with the test
 * application and a fresh activity is built. The context-free start call depends on that
 * application, as the test shows by finding its intent there. Every assertion reads back what the
 * shadows recorded.
 */
package com.mivaria.operate.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mivaria.operate.api.TheeOperate;
import com.mivaria.operate.api.TheeOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityExtTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void setUp() {
        TheeOperate.init(app, new TheeOptions("g-42", false));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void startAppliesTheTransition() {
        // Options(11, 22) come back as the enter and exit ids of the pending transition, so these
        // global options drive the default transition.
        AlContext.setOptions(new AlContext.Options(11, 22));
        ShadowActivity shadow = shadowOf(activity);
        Intent intent = new Intent("com.mivaria.operate.TEST");
        assertTrue(ActivityExt.start(activity, intent));
        assertSame(intent, shadow.getNextStartedActivity());
        assertEquals(11, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(22, shadow.getPendingTransitionExitAnimationResourceId());

        // A copy carrying KEY_USE_TRANSITION=false skips the configured 11/22 and gets the
        // platform fade_in/fade_out pair. Copying leaves the original intent unchanged for the
        // next call.
        assertTrue(ActivityExt.start(activity, new Intent(intent).putExtra("AbsActivity.KEY_USE_TRANSITION", false)));
        assertEquals(android.R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(android.R.anim.fade_out, shadow.getPendingTransitionExitAnimationResourceId());

        // Without an activity the intent is started from the application and must carry
        // FLAG_ACTIVITY_NEW_TASK. The mask isolates that bit so other flags don't affect the
        // check.
        assertTrue(ActivityExt.start(intent));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertSame(intent, started);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void toastShowsTextOrResource() {
        ActivityExt.toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // An empty string shows nothing, so the count stays at 1 from "hello".
        ActivityExt.toast("");
        assertEquals(1, ShadowToast.shownToastCount());
        ActivityExt.toast(android.R.string.ok);
        assertEquals(app.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void windowFlagsAreSet() {
        Window window = activity.getWindow();
        ActivityExt.enableHddAccelerate(activity);
        int flags = window.getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Hiding navigation sets both the immersive-sticky and hide-navigation visibility bits and
        // also the translucent-navigation window flag.
        ActivityExt.hideVirtualNavigation(activity);
        int visibility = window.getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
        flags = window.getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Null arguments are accepted, and the test passes only if neither call throws.
        ActivityExt.enableHddAccelerate((Activity) null);
        ActivityExt.hideVirtualNavigation((Window) null);
    }
}
