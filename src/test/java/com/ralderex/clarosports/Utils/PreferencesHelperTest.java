/*
 * Checks that PreferencesHelper stores values for the Robolectric application context. Saving null
 * removes a string value. The streaming account number and the two permission flags are read back
 * separately from one another. An int written through setValorInt cannot be seen by the plain
 * string getter. Each test first asserts the default value (null, false or 0), so it relies on
 * Robolectric giving each test a new application and empty preferences.
 */
package com.ralderex.clarosports.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savingNullForgetsTheValue() {
        assertNull(PreferencesHelper.getPreference(context, "Nombre_EF"));
        PreferencesHelper.savePreference(context, "Nombre_EF", "Real Volcán");
        assertEquals("Real Volcán", PreferencesHelper.getPreference(context, "Nombre_EF"));
        // Saving null must clear the key, so the next read gives null and not the earlier name.
        PreferencesHelper.savePreference(context, "Nombre_EF", null);
        assertNull(PreferencesHelper.getPreference(context, "Nombre_EF"));
    }

    @Test
    public void streamingAccountIsKeptApartFromOtherKeys() {
        assertFalse(PreferencesHelper.getPartidosPermissionFromPreferences(context));
        PreferencesHelper.saveMsisdnFutbolOnPreferences(context, "593991234567");
        PreferencesHelper.savePartidosPermission(context, true);
        assertEquals("593991234567", PreferencesHelper.getMsisdnFutbolFromPreferences(context));
        assertTrue(PreferencesHelper.getPartidosPermissionFromPreferences(context));
        // The goals flag stays false after only the matches flag was set to true, so the two flags
        // are stored apart.
        assertFalse(PreferencesHelper.getGolesPermissionFromPreferences(context));
        // The account number follows the same rule as a plain preference: saving null makes it
        // read back as null.
        PreferencesHelper.saveMsisdnFutbolOnPreferences(context, null);
        assertNull(PreferencesHelper.getMsisdnFutbolFromPreferences(context));
    }

    @Test
    public void intValuesLiveInTheirOwnFile() {
        assertEquals(0, PreferencesHelper.getValorEsperadoInt(context, "current_page", "KEY_CURRENT"));
        PreferencesHelper.setValorInt(context, "current_page", 3, "KEY_CURRENT");
        assertEquals(3, PreferencesHelper.getValorEsperadoInt(context, "current_page", "KEY_CURRENT"));
        // The int just written under "KEY_CURRENT" is absent from the string getter, which shows
        // that ints are stored apart from ordinary preferences.
        assertNull(PreferencesHelper.getPreference(context, "KEY_CURRENT"));
    }
}
