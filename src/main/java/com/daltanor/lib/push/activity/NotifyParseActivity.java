/*
 * Acts as an invisible trampoline that pulls a push payload from its launching intent and hands it
 * to the push manager's resolver with the channel name. It finishes inside onCreate. The payload
 * comes from the "content" extra, or from the "content" query parameter of the intent's data URI
 * when that extra is absent or empty.
 */
package com.daltanor.lib.push.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AppEnvironment;
import unnamed.Logger;
import unnamed.RetryingPushManager;

public class NotifyParseActivity extends Activity {
  /**
   * Read once when the instance is constructed, before onCreate, so a later change to the
   * manager's room name doesn't reach this instance.
   */
  public String pushChannel = RetryingPushManager.getInstance().getRoomName();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    View view = new View(this);
    ViewGroup.LayoutParams params =
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    view.setBackgroundResource(android.R.color.transparent);
    view.setLayoutParams(params);
    setContentView(view);

    Intent intent = getIntent();
    Logger.debug("NotifyParseActivity intent = {}", intent);

    if (null != intent) {
      Logger.debug("NotifyParseActivity intent.getAction() = {}", intent.getAction());
      handleIntent(intent);
    }

    // finish runs whether or not an intent was present, so the activity does not linger after
    // handling.
    finish();
  }

  public final void handleIntent(Intent intent) {
    Logger.debug("intent.getDataString() {}", intent.getDataString());
    String content;
    if (intent.hasExtra("content")) {
      content = intent.getStringExtra("content");
      if (TextUtils.isEmpty(content)) {
        // An empty extra falls back to the data URI rather than resolving an empty payload.
        content = extractContent(intent.getDataString());
      }
    } else {
      content = extractContent(intent.getDataString());
    }

    Logger.debug("content = {}", content);
    RetryingPushManager.getInstance().getResolver().resolve(this, content, pushChannel);
  }

  /** 解析数据，提取content的值 */
  public final String extractContent(String data) {
    String content = "";
    if (!TextUtils.isEmpty(data)) {
      Logger.info("data = {}", data);
      try {
        Uri uri = Uri.parse(data);
        Logger.info("content = {}", content);
        Logger.info("Scheme = {}", uri.getScheme());
        Logger.info("host = {} =", uri.getHost());
        Logger.info("path = {}", uri.getPath());
        Logger.info("Authority = {}", uri.getAuthority());
        Logger.info("query = {}", uri.getQuery());
        Logger.info("encoded query = {}", uri.getEncodedQuery());
        content = uri.getQueryParameter("content");
        Logger.debug("content = {}", content);

        if (TextUtils.isEmpty(content)) {
          return "";
        }
      } catch (Exception e) {
        e.printStackTrace();
        Logger.error("Exception = {}", e.getMessage());
      }
    }
    return content;
  }
}
