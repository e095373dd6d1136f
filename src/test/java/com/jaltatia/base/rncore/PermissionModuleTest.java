/*
 * Drives requestPermission through JsSide with a JSON array of permission descriptions. A granted
 * permission resolves "true". When a rationale is due, the info dialog shows requestDesc, and
 * declining it resolves "false". A description without its texts is rejected with "PARAMS ERROR".
 * The first two tests start MainActivity so that a top activity exists.
 */
package com.jaltatia.base.rncore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;

import com.jaltatia.base.rncore.permission.PermissionModule;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.ipc.MainActivity;
import com.jaltatia.tool.rncore.JsSide;
import com.jaltatia.tool.rncore.JsSide.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionModuleTest {

    /**
     * One camera permission with both texts the module needs; the third test leaves them out.
     */
    private static final String CAMERA = "[{\"name\":\"" + Manifest.permission.CAMERA
            + "\",\"requestDesc\":\"To scan codes\",\"settingDesc\":\"Allow the camera in Settings\"}]";

    /**
     * Created anew for each test, since JUnit makes a new instance per test method.
     */
    private final PermissionModule module = new PermissionModule(JsSide.context());

    @Test
    public void requestPermissionResolvesTrueWhenGranted() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("true", JsSide.call(module, "requestPermission", CAMERA).await().value);
    }

    @Test
    public void requestPermissionResolvesFalseWhenTheUserDenies() throws Exception {
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Makes the rationale due, so the module shows its own explanation dialog first.
        shadowOf(top.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Result result = JsSide.call(module, "requestPermission", CAMERA);
        // The app first says what the permission is for; the user declines there.
        androidx.appcompat.app.AlertDialog dialog = PermissionUtil.getPermissionInfoDialog();
        assertEquals("To scan codes", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Clicking the negative button stands for the user declining.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("false", result.await().value);
    }

    @Test
    public void requestPermissionRejectsMissingTexts() throws Exception {
        Result result = JsSide.call(module, "requestPermission", "[{\"name\":\"" + Manifest.permission.CAMERA + "\"}]");
        // Read without await, because the rejection is already set when call returns.
        assertEquals("PARAMS ERROR", result.message);
    }
}
