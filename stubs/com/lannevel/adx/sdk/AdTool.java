/*
 * Stand-in for the adx SDK's AdTool (com.lannevel.adx.sdk), which is not served: it keeps the
 * context that the union SDK hands it at start.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

public class AdTool {
    private static final AdTool adTool = new AdTool();
    private Context context;

    public static AdTool getAdTool() {
        return adTool;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
