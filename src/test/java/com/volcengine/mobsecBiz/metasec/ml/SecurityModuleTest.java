/*
 * Tests that SafeRequest.Builder copies its arguments into the inner e3 object, and that
 * ScreenshotObserver registers once on both image URIs and passes changes to processMediaChange.
 */
package com.volcengine.mobsecBiz.metasec.ml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ms.bz.bd.c.e3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurityModuleTest {

    @Test
    public void buildWrapsTheBuildersRequestWithItsKey() {
        // The constructor arguments fill bizId, url and flag; withKey fills key.
        e3 inner = new SafeRequest.Builder("biz", "https://example.invalid/api", 3).withKey("k1").build().getInner();
        assertEquals("biz", inner.bizId);
        assertEquals("https://example.invalid/api", inner.url);
        assertEquals(3, inner.flag);
        assertEquals("k1", inner.key);
    }

    @Test
    public void startRegistersOnBothImageUrisOnceAndPassesChangesOn() throws Exception {
        CountDownLatch changed = new CountDownLatch(1);
        // processMediaChange is overridden so only a change on the external images URI releases
        // the latch.
        ScreenshotObserver observer = new ScreenshotObserver(RuntimeEnvironment.getApplication()) {
            @Override
            void processMediaChange(Uri uri) {
                if (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                    changed.countDown();
                }
            }
        };
        observer.start();
        // A second start must not add observers, so each image URI keeps exactly one.
        observer.start();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals(1, shadowOf(resolver).getContentObservers(MediaStore.Images.Media.INTERNAL_CONTENT_URI).size());
        assertEquals(1, shadowOf(resolver).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        resolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        // Waits up to 5 seconds for the change to reach processMediaChange.
        assertTrue(changed.await(5, TimeUnit.SECONDS));
    }
}
