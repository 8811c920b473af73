package com.daltanor.pet;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.BackendServer;
import unnamed.RemoteDatasource;

/**
 * The backend stand-in as the start path needs it: it also keeps the home tab config and the ad positions per
 * place, and the app's base-URL setting points at it. A test class holds one as its @ClassRule.
 */
public final class TestBackend extends ExternalResource {
    public final BackendServer server;
    public volatile JsonArray tabs;
    public final Map<String, JsonArray> ads = new ConcurrentHashMap<>();

    public TestBackend() {
        server = BackendServer.start(0);
        tabs = tabs("home", "首页", "mall", "商城", "mine", "我的");
        server.on(RemoteDatasource.PATH_HOME_TABS, false, r -> tabs);
        server.on(RemoteDatasource.PATH_AD_POSITIONS, false, r -> ads.getOrDefault(r.s("position"), new JsonArray()));
        System.setProperty("api.base.url", server.baseUrl());
        // the WeChat OAuth calls go to the same stand-in
        System.setProperty("wx.api.host", server.baseUrl());
    }

    /** name, showName pairs; the last tab is the default one. */
    public JsonArray tabs(String... nameAndLabel) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < nameAndLabel.length; i += 2) {
            JsonObject tab = new JsonObject();
            tab.addProperty("name", nameAndLabel[i]);
            tab.addProperty("showName", nameAndLabel[i + 1]);
            tab.addProperty("isDefaultSelected", i + 2 >= nameAndLabel.length ? 1 : 0);
            tab.addProperty("routeUri", "daltanor://router/home/" + nameAndLabel[i]);
            tab.add("selectedIcon", icon(server.baseUrl() + "/files/tab/" + nameAndLabel[i] + "_on.png"));
            tab.add("unselectedIcon", icon(server.baseUrl() + "/files/tab/" + nameAndLabel[i] + "_off.png"));
            list.add(tab);
        }
        return list;
    }

    private static JsonObject icon(String url) {
        JsonObject icon = new JsonObject();
        icon.addProperty("url", url);
        icon.addProperty("type", "png");
        return icon;
    }

    public void stop() {
        server.stop();
    }

    @Override
    protected void after() {
        stop();
    }
}
