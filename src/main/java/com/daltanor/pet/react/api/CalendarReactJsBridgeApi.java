/*
 * Adds, deletes and looks up device calendar events for React Native. JS sends
 * {"action":...,"data":{...}}, and the JS-side eventId is mapped through the app cache to the id
 * CalendarUtils returns: the mapping is written on a successful insert and read back for delete
 * and query. Any request whose params parse and carry a data object settles the promise with an
 * encoded createResult or createError string; empty params leave it unsettled.
 */
package com.daltanor.pet.react.api;

import android.app.Activity;
import android.graphics.Color;

import com.facebook.react.bridge.Promise;
import com.daltanor.lib.utils.ActivityStack;
import com.daltanor.pet.react.entity.JsBridgeEntity;

import org.json.JSONObject;

import unnamed.CacheManager;
import unnamed.CalendarEvent;
import unnamed.CalendarUtils;
import unnamed.Logger;
import unnamed.StringUtils2;

public class CalendarReactJsBridgeApi extends BaseReactJsBridgeApi {

    /**
     * Key is the prefix plus eventId, e.g. "abc" gives "app_key_calendar_event_abc". When nothing
     * is stored the result is -1, which is passed on to CalendarUtils unchanged.
     */
    private long getRealEventId(String eventId) {
        String key = "app_key_calendar_event_" + eventId;
        long realEventId = CacheManager.getAppCache().getLong(key, -1L);
        Logger.debug("getRealEventId key:{} eventId:{} realEventId:{}", key, eventId, realEventId);
        return realEventId;
    }

    private void saveRealEventId(String eventId, long realEventId) {
        Logger.debug("saveRealEventId eventId:{} realEventId:{}", eventId, realEventId);
        CacheManager.getAppCache().putLong("app_key_calendar_event_" + eventId, realEventId, true);
    }

    @Override
    public void onWindowFocusChanged(Activity currentActivity, boolean hasFocus) {
        super.onWindowFocusChanged(currentActivity, hasFocus);
        Logger.debug("onWindowFocusChanged activity:{} hasFocus:{}", currentActivity, hasFocus);
    }

    @Override
    public void readActionReact(Activity activity, JsBridgeEntity entity, Promise promise) throws Exception {
        String params = entity.getParams();
        Logger.debug("activity:{} entity:{} params:{}", activity, entity, params);
        if (!StringUtils2.isEmpty(params)) {
            try {
                String callbackData = "";
                JSONObject paramsJson = new JSONObject(params);

                String action = paramsJson.optString("action", "");
                JSONObject dataJson = paramsJson.optJSONObject("data");
                Logger.debug("action:{} data:{}", action, dataJson);
                if (dataJson != null) {
                    // A missing eventId becomes "", so all such events share one cache key and
                    // each insert overwrites the previous mapping.
                    String eventId = dataJson.optString("eventId", "");
                    switch (action) {
                        case "insert": {
                            String title = dataJson.optString("title", "");
                            String desc = dataJson.optString("desc", "");
                            // Times arrive in seconds and are multiplied to milliseconds, e.g. 90
                            // becomes 90000; a missing value stays 0.
                            long startTime = dataJson.optLong("startTime", 0) * 1000;
                            long endTime = dataJson.optLong("endTime", 0) * 1000;
                            // Later divided by 60 with integer division, so 900 becomes 15 and 30
                            // becomes 0.
                            int previousTs = dataJson.optInt("previousTs", 0);
                            String color = dataJson.optString("color", "");
                            String url = dataJson.optString("url", "");

                            String rrule = null;
                            // Codes 0 to 3 pick daily, weekly, monthly or yearly; the default -1
                            // or any other number leaves rrule null.
                            int freq = dataJson.optInt("rrule", -1);
                            if (freq >= 0) {
                                if (freq == 0)
                                    rrule = "FREQ=DAILY";
                                else if (freq == 1) {
                                    rrule = "FREQ=WEEKLY";
                                } else if (freq == 2) {
                                    rrule = "FREQ=MONTHLY";
                                } else if (freq == 3) {
                                    rrule = "FREQ=YEARLY";
                                }
                            }

                            // The description is desc with url appended with no separator, so
                            // "Walk" and "u" give "Walku". The time zone comes from ActivityStack.
                            CalendarEvent event = new CalendarEvent(title, desc + url, "", startTime, endTime, previousTs / 60, url, ActivityStack.getTimeZoneId(), rrule);
                            // An empty color falls back to Color.WHITE; a string Color.parseColor
                            // cannot read throws, and the outer catch reports that message as an
                            // error.
                            long calendarEventId = CalendarUtils.addCalendarEvent(activity, event, StringUtils2.isEmpty(color) ? Color.WHITE : Color.parseColor(color));
                            Logger.debug("addCalendarEvent result:{}", calendarEventId);

                            // -1: insert failed, -2: calendar permission denied
                            if (-1L == calendarEventId) {
                                callbackData = createError(0, "add failed");
                            } else {
                                if (-2L == calendarEventId) {
                                    callbackData = createError(0, "permission deny");
                                } else {
                                    // Only a real id is stored, so a failed insert keeps any
                                    // earlier mapping for this eventId.
                                    saveRealEventId(eventId, calendarEventId);
                                    callbackData = createResult(true, "");
                                }
                            }
                            break;
                        }
                        case "delete": {
                            // An unknown eventId passes -1. Every result except -2 is reported as
                            // success, including deleting an event that is not there.
                            int result = CalendarUtils.deleteCalendarEvent(activity, getRealEventId(eventId));
                            Logger.debug("deleteCalendarEvent result:{}", result);
                            if (-2 == result) {
                                callbackData = createError(0, "permission deny");
                            } else {
                                callbackData = createResult(true, "");
                            }
                            break;
                        }
                        // "update" returns the same not-found error as an unknown action.
                        case "update": {
                            callbackData = createError(0, "action:" + action + " no found");
                            break;
                        }
                        case "query": {
                            // A found event returns its title and description; no event gives
                            // success with an empty data object.
                            CalendarEvent event = CalendarUtils.queryCalendarEvent(activity, getRealEventId(eventId));
                            Logger.debug("queryAccountEvent event:{}", event);
                            if (event != null) {
                                JSONObject resultJson = new JSONObject();

                                try {
                                    resultJson.put("title", event.getTitle());
                                    resultJson.put("desc", event.getDescription());
                                } catch (Exception e) {
                                    Logger.error(e);
                                }

                                callbackData = createResult(true, resultJson.toString());
                            } else {
                                callbackData = createResult(true, "{}");
                            }


                            break;
                        }
                        default: {
                            callbackData = createError(0, "action:" + action + " no found");
                            break;
                        }
                    }

                    Logger.debug("callbackData:{}", callbackData);
                    promiseResolve(promise, callbackData);
                } else {
                    // A missing data object still resolves as success. "data is null" is not JSON,
                    // so createResult stores it as a plain string.
                    promiseResolve(promise, createResult(true, "data is null"));
                }
            } catch (Exception e) {
                Logger.error(e);
                // Parse failures and unchecked exceptions from the calendar calls end here; a null
                // exception message drops the "message" key from the error.
                promiseResolve(promise, createError(0, e.getMessage()));
            }
        }
    }
}
