// Stand-in for the vendor's React Native image fetcher: React Native's own OkHttp fetcher for
// Fresco, made public under the name the app uses.
package com.facebook.react.modules.fresco;

import okhttp3.OkHttpClient;

public class VCReactOkHttpNetworkFetcher extends ReactOkHttpNetworkFetcher {
    public VCReactOkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }
}
