/*
 * Opens the country code picker from the login form, filters the list, picks Australia and expects
 * the login form to show +61 in its country code field.
 */
package com.beldavik.pms.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.beldavik.testing.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The country code picker: search by flag code, pick a country, its code returns to the login form. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodeTest {
    @Rule public final AppDriver app = new AppDriver();

    @Test
    public void searchedCountryReturnsItsCode() {
        app.toLogin();
        app.click("country_code_ll");
        assertTrue(app.waitFor(() -> app.top().getClass().getSimpleName().equals("CountryCodeActivity"), 3000));
        // "au" must match Australia through the country's flag code, so the filter matches codes
        // and not only names.
        app.type("editText_search", "au");
        app.click("Australia");
        assertTrue(app.waitFor(() -> app.top().getClass().getSimpleName().equals("LoginActivity"), 3000));
        // The picked country's dialling code must reach the login form's field after the picker
        // closes.
        assertEquals("+61", ((TextView) app.find("country_code_tv")).getText().toString());
    }
}
