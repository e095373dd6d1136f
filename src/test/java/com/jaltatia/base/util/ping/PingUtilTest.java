package com.jaltatia.base.util.ping;

import static org.junit.Assert.assertTrue;

import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.entity.ping.PingSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PingUtil with the system ping (the device's /system/bin/ping) of this machine's loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class PingUtilTest {

    @Test
    public void pingsWithATimeoutThatIsNotWholeSeconds() {
        PingResult result = PingUtil.getPingResult(RuntimeEnvironment.getApplication(),
                new PingSetting("127.0.0.1", 1, null, null, 1.5f, null));
        // The result's toString becomes the failure message.
        assertTrue(result.toString(), result.getSuccess());
    }
}
