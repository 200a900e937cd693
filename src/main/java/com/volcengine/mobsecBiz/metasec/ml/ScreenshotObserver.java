package com.volcengine.mobsecBiz.metasec.ml;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ms.bz.bd.c.d2;
import ms.bz.bd.c.k1;
import ms.bz.bd.c.m2;

public class ScreenshotObserver {
    private static final String[] PROJECTION_LEGACY = new String[]{
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{})
    };

    private static final String[] PROJECTION_MODERN = new String[]{
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{})
    };

    private Context context;
    private final HandlerThread handlerThread;
    private ImageObserver internalObserver;
    private ImageObserver externalObserver;

    private final List<String> recentPaths = new ArrayList<String>();
    private final Point screenSize;
    private boolean started = false;
    private boolean notifyForDescendants = false;

    private static final String[] PATH_KEYWORDS = new String[]{
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{}),
            (String) m2.a(16777217, 0, 0L, "", new byte[]{})
    };

    public ScreenshotObserver(Context context) {
        this.context = context.getApplicationContext();

        if (!(this.context instanceof Application)) {
            Application app = getApplicationReflectively();
            if (app != null) {
                this.context = app;
            }
        }

        this.screenSize = getScreenSize(context);
        this.handlerThread = new HandlerThread((String) m2.a(16777217, 0, 0L, "", new byte[]{}));
        this.notifyForDescendants = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q);
    }

    private Application getApplicationReflectively() {
        Application app = null;
        try {
            Class<?> targetClass = Class.forName((String) m2.a(16777217, 0, 0L, "", new byte[]{}));
            Method applicationGetter = targetClass.getMethod((String) m2.a(16777217, 0, 0L, "", new byte[]{}));
            app = (Application) applicationGetter.invoke(null);
        } catch (Throwable e) {
        }
        return app;
    }

    private Point getScreenSize(Context context) {
        Point screenSize = null;
        try {
            WindowManager wm = (WindowManager) context.getSystemService((String) m2.a(16777217, 0, 0L, "", new byte[]{}));
            if (wm == null) {
                return screenSize;
            }
            screenSize = new Point();
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(screenSize);
            } else {
                try {
                    Method widthGetter = Display.class.getMethod((String) m2.a(16777217, 0, 0L, "", new byte[]{}));
                    Method heightGetter = Display.class.getMethod((String) m2.a(16777217, 0, 0L, "", new byte[]{}));
                    int realWidth = (Integer) widthGetter.invoke(display);
                    int realHeight = (Integer) heightGetter.invoke(display);
                    screenSize.set(realWidth, realHeight);
                } catch (Throwable e) {
                    try {
                        screenSize.set(display.getWidth(), display.getHeight());
                        display.getSize(screenSize);
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable e) {
        }
        return screenSize;
    }

    public synchronized void start() {
        if (this.started) {
            return;
        }
        this.started = true;
        try {
            this.handlerThread.start();
            Handler handler = new Handler(this.handlerThread.getLooper());
            this.internalObserver = new ImageObserver(this, MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
            this.externalObserver = new ImageObserver(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
            this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, this.notifyForDescendants, this.internalObserver);
            this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.notifyForDescendants, this.externalObserver);
        } catch (Throwable e) {
        }
    }

    // Registered with the content resolver, it holds its owner weakly, so a dropped owner is
    // finalized and unregisters it.
    private static class ImageObserver extends ContentObserver {
        private final WeakReference<ScreenshotObserver> owner;
        private final Uri imageUri;

        public ImageObserver(ScreenshotObserver owner, Uri imageUri, Handler handler) {
            super(handler);
            this.owner = new WeakReference<ScreenshotObserver>(owner);
            this.imageUri = imageUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ScreenshotObserver observer = this.owner.get();
            if (observer != null) {
                observer.processMediaChange(this.imageUri);
            }
        }
    }

    // Reports the newest image once if it fits the screen, is recent and its path matches a keyword.
    void processMediaChange(Uri uri) {
        boolean isMatch = false;
        boolean keywordMatched = true;
        boolean fitsScreen = true;
        boolean isRecent = true;

        try {
            isMatch = k1.එ() != null;
        } catch (Throwable e) {
        }
        if (isMatch) {
            Cursor cursor = null;
            try {
                cursor = this.context.getContentResolver().query(uri,
                        (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) ? PROJECTION_LEGACY : PROJECTION_MODERN, null, null,
                        (String) m2.a(16777217, 0, 0L, "", new byte[]{}));
                if (cursor != null && cursor.moveToFirst()) {
                    String filePath = null;

                    int colPath = cursor.getColumnIndex((String) m2.a(16777217, 0, 0L, "", new byte[]{}));
                    int colTime = cursor.getColumnIndex((String) m2.a(16777217, 0, 0L, "", new byte[]{}));

                    int width = -1;
                    int height = -1;
                    int colWidth = -1;
                    int colHeight = -1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        colWidth = cursor.getColumnIndex((String) m2.a(16777217, 0, 0L, "", new byte[]{}));
                        colHeight = cursor.getColumnIndex((String) m2.a(16777217, 0, 0L, "", new byte[]{}));
                    }

                    try {
                        filePath = cursor.getString(colPath);
                        long timestamp = cursor.getLong(colTime);

                        if (colWidth >= 0 && colHeight >= 0) {
                            width = cursor.getInt(colWidth);
                            height = cursor.getInt(colHeight);
                        }
                        if (width != -1 && height != -1 && this.screenSize != null) {
                            fitsScreen = (width <= this.screenSize.x && height <= this.screenSize.y) || (height <= this.screenSize.x && width <= this.screenSize.y);
                        }
                        if (fitsScreen) {
                            if (System.currentTimeMillis() - timestamp > 10000) {
                                isRecent = false;
                            }
                            if (isRecent) {
                                if (TextUtils.isEmpty(filePath)) {
                                    keywordMatched = false;
                                } else {
                                    String pathLower = filePath.toLowerCase();
                                    keywordMatched = false;
                                    for (String keyword : PATH_KEYWORDS) {
                                        if (pathLower.contains(keyword)) {
                                            keywordMatched = true;
                                            break;
                                        }
                                    }
                                }

                                if (keywordMatched) {
                                    if (!TextUtils.isEmpty(filePath) && !this.recentPaths.contains(filePath)) {
                                        if (this.recentPaths.size() >= 20) {
                                            this.recentPaths.remove(0);
                                        }
                                        this.recentPaths.add(filePath);
                                        d2.එ(268435458);
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                    }
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Throwable e) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        synchronized (this) {
            if (this.internalObserver != null) {
                try {
                    this.context.getContentResolver().unregisterContentObserver(this.internalObserver);
                } catch (Throwable e) {
                }
                this.internalObserver = null;
            }
            if (this.externalObserver != null) {
                try {
                    this.context.getContentResolver().unregisterContentObserver(this.externalObserver);
                } catch (Throwable e) {
                }
                this.externalObserver = null;
            }
            HandlerThread thread = this.handlerThread;
            if (thread != null) {
                try {
                    thread.quit();
                } catch (Throwable e) {
                }
            }
        }
        super.finalize();
    }
}
