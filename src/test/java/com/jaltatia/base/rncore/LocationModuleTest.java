/*
 * Checks that requestLocation rejects with "LOCATION IS EMPTY" before the privacy agreement call
 * is made and, once it has been made, resolves with the geocoded address, which is empty here.
 * JsSide.call invokes a module method with a JSON argument array, and await waits for its result.
 */
package com.jaltatia.base.rncore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.tool.rncore.JsSide.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {

    @Test
    public void requestLocationWaitsForPrivacyAgreementThenResolvesTheAddress() throws Exception {
        // The device's position (Robolectric's LocationManager); its geocoder knows no address.
        LocationModule module = new LocationModule(JsSide.context());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.95);
        // The GPS provider is enabled and given a last known position so the module has a location
        // to resolve.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Result refused = JsSide.call(module, "requestLocation", "[]").await();
        assertEquals("LOCATION IS EMPTY", refused.message);

        // Not awaited; only its effect on the module is needed.
        JsSide.call(module, "agreeTencentLocationUserAgreePrivacy", "[]");
        Result located = JsSide.call(module, "requestLocation", "[]").await();
        // The value is JSON text, so an empty address arrives as a quoted empty string.
        assertEquals("\"\"", located.value);
    }
}
