package com.beldavik;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest and the resource APK that aapt made are what the app runs on. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

    @Test
    public void readsAResourceBackByItsGeneratedId() {
        assertEquals("com.beldavik.xpms.client", RuntimeEnvironment.getApplication().getPackageName());
        assertEquals("XPMS", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
