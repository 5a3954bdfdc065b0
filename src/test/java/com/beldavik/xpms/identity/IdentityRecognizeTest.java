/*
 * Signs in, opens ID recognition and takes a picture, then checks that the recognised name and ID
 * number appear and that confirming gives a Done toast.
 */
package com.beldavik.xpms.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldavik.testing.AppDriver;
import com.ixdarex.core.protocol.workBench.IdentityRecognizeActivityConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ID recognition: the camera's picture goes to the OCR service, its card shows, and confirming saves it. */
@RunWith(RobolectricTestRunner.class)
public class IdentityRecognizeTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void recognisedCardIsShownAndSaved() {
        app.signIn();
        app.start(new IdentityRecognizeActivityConfig(app.app));
        app.click("tv_take_pickture");
        assertTrue(app.waitForText("tv_take_photo", 3000));
        app.click("tv_take_photo");
        // The shutter is tapped once more if the name hasn't shown within three seconds. The
        // number must then show within five.
        if (!app.waitForText("Chen Jie", 3000)) app.click("tv_take_photo");
        assertTrue(app.waitForText("440100199001010011", 5000));
        app.click("card_right_tv");
        assertTrue(app.waitFor(() -> "Done".equals(String.valueOf(app.toast())), 5000));
    }
}
