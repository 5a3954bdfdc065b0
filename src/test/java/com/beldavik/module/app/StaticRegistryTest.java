/*
 * Reads assets/static.txt from the running app and loads each class it lists. It then checks that
 * CountryCodeActivityConfig maps to CountryCodeActivity, both in BaseApplication's lookup and when
 * AppDriver starts that config.
 */
package com.beldavik.module.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.beldavik.pms.login.activity.CountryCodeActivity;
import com.beldavik.testing.AppDriver;
import com.ixdarex.core.BaseApplication;
import com.ixdarex.core.protocol.login.CountryCodeActivityConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BaseApplication loads every *Static class assets/static.txt lists; their configs open their screens through LeMessageManager. */
@RunWith(RobolectricTestRunner.class)
public class StaticRegistryTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void listedClassesRegisterTheirScreens() throws Exception {
        try (BufferedReader list = new BufferedReader(new InputStreamReader(app.app.getAssets().open("static.txt")))) {
            for (String line; (line = list.readLine()) != null; ) {
                // Blank lines are skipped. A line may be "class-key", so only the part before the
                // first dash is loaded; a missing class makes forName throw and the test fail.
                if (!line.trim().isEmpty()) assertNotNull(line, Class.forName(line.trim().split("-")[0]));
            }
        }
        // The lookup alone, before any screen is started.
        assertEquals(CountryCodeActivity.class, BaseApplication.getInstance().getActivityClass(CountryCodeActivityConfig.class));
        assertEquals(CountryCodeActivity.class, app.start(new CountryCodeActivityConfig(app.app)).getClass());
    }
}
