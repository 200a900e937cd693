/*
 * Takes and releases exclusive OS file locks on two separate lock files, each kept as a cached
 * file, channel and lock in static fields. acquireLock blocks until it owns the lock on the first
 * file. tryAcquireLock takes the second lock only if it is free and reports whether it did. Each
 * release method drops its lock and closes its channel, so the next acquire reopens it. All four
 * methods are synchronized on the class, so while acquireLock waits for another process, every
 * other method here waits too.
 */
package com.elravo.external.utdid.ta.audid.utils;

import com.elravo.external.utdid.ta.audid.upload.UploadPaths;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLockHelper {
    /**
     * Resolved from UploadPaths once and kept for later calls; the exists check below recreates
     * the file if it was removed in between.
     */
    private static File lockFile;

    private static FileChannel lockChannel;

    private static FileLock fileLock;

    private static File tryLockFile;

    private static FileChannel tryLockChannel;

    private static FileLock tryFileLock;

    /**
     * 加锁
     */
    public static synchronized void acquireLock() {
        LogUtils.checkInit();
        if (lockFile == null) {
            lockFile = new File(UploadPaths.getLockFilePath());
        }
        // If the file cannot be created, the method returns without a lock and nothing tells the
        // caller.
        if (!lockFile.exists()) {
            try {
                lockFile.createNewFile();
            } catch (Exception e) {
                return;
            }
        }

        if (lockChannel == null) {
            try {
                lockChannel = new RandomAccessFile(lockFile, "rw").getChannel();
            } catch (Exception e) {
                return;
            }
        }
        try {
            // Blocks until no other process holds the lock. Any failure is swallowed and leaves
            // fileLock as it was, including a second lock request from this process before
            // release.
            fileLock = lockChannel.lock();
        } catch (Throwable e) {
        }

    }

    /**
     * 释放锁
     */
    public static synchronized void releaseLock() {
        LogUtils.checkInit();
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (Exception e) {

            } finally {
                // Cleared in finally so that a failed release still lets the next acquire start
                // over.
                fileLock = null;
            }
        }

        if (lockChannel != null) {
            try {
                lockChannel.close();
            } catch (Exception e) {
            } finally {
                // Nulled even if close fails, because acquireLock only reopens the channel when
                // this field is null.
                lockChannel = null;
            }
        }
    }

    /**
     * 加锁
     */
    public static synchronized boolean tryAcquireLock() {
        LogUtils.checkInit();
        if (tryLockFile == null) {
            tryLockFile = new File(UploadPaths.getTryLockFilePath());
        }
        if (!tryLockFile.exists()) {
            try {
                tryLockFile.createNewFile();
            } catch (Exception e) {
                return false;
            }
        }
        if (tryLockChannel == null) {
            try {
                tryLockChannel = new RandomAccessFile(tryLockFile, "rw").getChannel();
            } catch (Exception e) {
                return false;
            }
        }

        try {
            // tryLock returns null when another process holds the lock, so the method answers
            // false instead of waiting. An overlapping request from this process throws, which
            // also ends in false.
            FileLock lock = tryLockChannel.tryLock();
            if (lock != null) {
                tryFileLock = lock;
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 释放锁
     */
    public static synchronized void releaseTryLock() {
        LogUtils.checkInit();
        if (tryFileLock != null) {
            try {
                tryFileLock.release();
            } catch (Exception e) {

            } finally {
                tryFileLock = null;
            }
        }

        if (tryLockChannel != null) {
            try {
                tryLockChannel.close();
            } catch (Exception e) {
            } finally {
                tryLockChannel = null;
            }
        }
    }
}
