/*
 * Checks that SampleBootReceiver starts MyService on a boot broadcast and starts nothing for other
 * actions. The time-changed intent is handed to onReceive directly. The boot intent goes through
 * sendBroadcast, so the receiver's registration is exercised as well. The main looper must be
 * idled before the started-service queue is read, or the broadcast has not yet been delivered.
 */
package com.galretra.school.saipuc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
    @Test
    public void bootStartsTheServiceOtherActionsDoNot() {
        Application app = RuntimeEnvironment.getApplication();
        new SampleBootReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertNull(shadowOf(app).getNextStartedService());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
