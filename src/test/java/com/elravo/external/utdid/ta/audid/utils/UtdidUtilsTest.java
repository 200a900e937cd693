/*
 * Robolectric tests for the file lock helper, the RC4 round trip and the task scheduler, each
 * calling the shared static helpers or singleton directly and releasing what it takes before it
 * ends.
 */
package com.elravo.external.utdid.ta.audid.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elravo.external.utdid.ta.audid.upload.UploadPaths;

import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtdidUtilsTest {

    @Test
    public void acquireLockHoldsTheLockFileUntilReleased() throws Exception {
        FileLockHelper.acquireLock();
        // A second channel on the same lock file: tryLock throws OverlappingFileLockException
        // because this JVM already holds a lock on the file, which shows acquireLock took it.
        try (FileChannel other = new RandomAccessFile(UploadPaths.getLockFilePath(), "rw").getChannel()) {
            try {
                other.tryLock();
                fail("the lock file should be held");
            } catch (OverlappingFileLockException expected) {
            }
            FileLockHelper.releaseLock();
            // After releaseLock the same channel can lock the file, and that lock is released at
            // once.
            other.tryLock().release();
        }
    }

    @Test
    public void tryLockIsTakenOnceUntilReleased() {
        assertTrue(FileLockHelper.tryAcquireLock());
        // A second try without a release must fail, so tryAcquireLock does not re-enter.
        assertFalse(FileLockHelper.tryAcquireLock());
        FileLockHelper.releaseTryLock();
        assertTrue(FileLockHelper.tryAcquireLock());
        FileLockHelper.releaseTryLock();
    }

    @Test
    public void rc4TwiceGivesTheInputBack() {
        byte[] plain = "设备标识 utdid".getBytes(StandardCharsets.UTF_8);
        // The clone keeps plain unchanged even if crypt writes into the array it is given.
        byte[] secret = Rc4Cipher.crypt(plain.clone());
        assertFalse(java.util.Arrays.equals(plain, secret));
        // Applying crypt twice must give the input back; a null input gives null.
        assertArrayEquals(plain, Rc4Cipher.crypt(secret));
        assertNull(Rc4Cipher.crypt(null));
    }

    @Test
    public void schedulerRunsDelaysRepeatsAndCancelsThePrevious() throws Exception {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        CountDownLatch executed = new CountDownLatch(1);
        scheduler.execute(executed::countDown);
        assertTrue(executed.await(5, TimeUnit.SECONDS));

        CountDownLatch delayed = new CountDownLatch(1);
        scheduler.scheduleDelayed(null, delayed::countDown, 50);
        assertTrue(delayed.await(5, TimeUnit.SECONDS));

        CountDownLatch repeated = new CountDownLatch(3);
        // With an initial delay of 0 and a period of 20, three runs must count the latch down
        // within five seconds.
        ScheduledFuture previous = scheduler.scheduleRepeated(null, repeated::countDown, 0, 20);
        assertTrue(repeated.await(5, TimeUnit.SECONDS));

        // Passing the previous future makes scheduleDelayed cancel it; the new long-delayed task
        // is itself cancelled right after, so it does not run later.
        ScheduledFuture next = scheduler.scheduleDelayed(previous, () -> { }, 10_000);
        assertTrue(previous.isCancelled());
        next.cancel(false);
    }
}
