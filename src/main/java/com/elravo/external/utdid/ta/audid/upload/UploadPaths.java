/*
 * Gives the absolute paths of two hidden lock files in the java.io.tmpdir directory, one for the
 * lock and one for the try-lock. If that property is unset, the file name resolves against the
 * working directory.
 */
package com.elravo.external.utdid.ta.audid.upload;

import java.io.File;

/**
 * 锁文件路径：放在无需 Context 即可写入的临时目录（Android 上即应用的缓存目录）
 */
public class UploadPaths {
    private static final String LOCK_FILE_NAME = ".utdid_lock";

    private static final String TRY_LOCK_FILE_NAME = ".utdid_try_lock";

    public static String getLockFilePath() {
        return new File(System.getProperty("java.io.tmpdir"), LOCK_FILE_NAME).getAbsolutePath();
    }

    public static String getTryLockFilePath() {
        return new File(System.getProperty("java.io.tmpdir"), TRY_LOCK_FILE_NAME).getAbsolutePath();
    }
}
