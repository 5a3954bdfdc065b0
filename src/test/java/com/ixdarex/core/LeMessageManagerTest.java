/*
 * Checks LeMessageManager.dispatchMessage with LeMessage id 1 and activity configs, after the
 * test's Target activity is registered for a config class on BaseApplication. A
 * LoginActivityConfig starts Target with FLAG_ACTIVITY_CLEAR_TOP as its only flag. A
 * SearchPersonSelectActivityConfig starts Target for a result, using the config's request code.
 * Another message id, or a config class not registered here, returns false and starts nothing.
 */
package com.ixdarex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixdarex.core.messagebus.manager.LeMessageManager;
import com.ixdarex.core.messagebus.message.LeMessage;
import com.ixdarex.core.protocol.WelcomeActivityConfig;
import com.ixdarex.core.protocol.login.LoginActivityConfig;
import com.ixdarex.core.protocol.order.SearchPersonSelectActivityConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Message id 1 with a config opens the activity registered for the config's class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LeMessageManagerTest {

    public static class Target extends Activity {
    }

    /**
     * Each test gets a fresh, set-up plain activity whose shadow records the intents started from
     * it.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void opensTheRegisteredActivityWithTheConfigsIntent() {
        BaseApplication.getInstance().registerActivity(LoginActivityConfig.class, Target.class);

        LeMessageManager.getInstance().dispatchMessage(new LeMessage(1, new LoginActivityConfig(from)));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(Target.class.getName(), started.getComponent().getClassName());
        // Comparing the whole flags value means CLEAR_TOP must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void opensForAResultWhereTheConfigAsks() {
        BaseApplication.getInstance().registerActivity(SearchPersonSelectActivityConfig.class, Target.class);

        // The 7 passed to the config comes back as the requestCode of the started intent; the 1L
        // is not checked here.
        LeMessageManager.getInstance().dispatchMessage(
                new LeMessage(1, new SearchPersonSelectActivityConfig(from, 7, 1L)));

        assertEquals(7, shadowOf(from).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void leavesOtherMessagesAndUnregisteredConfigsAlone() {
        // dispatchMessage returns false both for id 2 and for a config whose class has no
        // registered activity.
        assertFalse(LeMessageManager.getInstance().dispatchMessage(new LeMessage(2, new LoginActivityConfig(from))));
        assertFalse(LeMessageManager.getInstance().dispatchMessage(new LeMessage(1, new WelcomeActivityConfig(from))));
        assertNull(shadowOf(from).getNextStartedActivity());
    }
}
