/*
 * Bundles the SDK config, the server config and the common request params that slot engines share.
 * It also holds an encryption flag, which is false until setEncryptEnabled is called. The
 * constructor does not keep the Context; it hands it to the LocationProvider singleton.
 */
package com.elravo.sdk.business.engine;

import android.content.Context;

import com.elravo.sdk.business.config.RequestParams;
import com.elravo.sdk.business.config.SdkConfig;
import com.elravo.sdk.business.config.server.ServerConfig;
import com.elravo.sdk.util.LocationProvider;

/**
 * The app's settings that every slot engine shares.
 */
public class AdContext {
    private final SdkConfig sdkConfig;
    private final ServerConfig serverConfig;
    private final RequestParams requestParams;
    private boolean encryptEnabled;

    public AdContext(Context context, SdkConfig sdkConfig, ServerConfig serverConfig, RequestParams requestParams) {
        this.sdkConfig = sdkConfig;
        this.serverConfig = serverConfig;
        this.requestParams = requestParams;
        // The provider is a process-wide singleton, so each new AdContext replaces the context
        // that the provider uses.
        LocationProvider.getInstance().init(context);
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    /** Whether request bodies are sent, and answers read, encrypted. */
    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public void setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
    }
}
