/*
 * Holds the description of a tracked view: its path, the track type codes, and an optional
 * position and text. It converts to and from JSON using the keys view_path, track_types, pos and
 * text. equals and hashCode both use all four fields, so equal descriptions collide as map or set
 * keys.
 */
package cn.jiguang.analytics.android.track;

import android.text.TextUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jiguang.analytics.android.data.JsonArrayUtils;
import cn.jiguang.analytics.android.util.TextUtil;

public final class ViewTrackInfo
{
    public ViewTrackInfo(String paramString1, Integer[] paramArrayOfInteger, String paramString2, String paramString3)
    {
        viewPath = paramString1;
        trackTypes = paramArrayOfInteger;
        pos = paramString2;
        text = paramString3;
    }

    final String viewPath;
    final Integer[] trackTypes;
    final String pos;
    final String text;


    /**
     * view_path and track_types are required; if either is missing or malformed, the caught
     * exception yields null. A missing pos or text comes back as "" from optString, not null.
     */
    public static ViewTrackInfo fromJson(JSONObject paramJSONObject)
    {
        try
        {
            String str1 = paramJSONObject.getString("view_path");
            JSONArray localJSONArray = paramJSONObject.getJSONArray("track_types");
            Integer[] arrayOfInteger = new Integer[localJSONArray.length()];
            for (int i = 0; i < localJSONArray.length(); i++) {
                arrayOfInteger[i] = Integer.valueOf(localJSONArray.getInt(i));
            }
            String str2 = paramJSONObject.optString("pos");
            // The text is passed through TextUtil.normalize before storing, so the stored text may
            // differ from the raw JSON value.
            String str3 = TextUtil.normalize(paramJSONObject.optString("text"));
            return new ViewTrackInfo(str1, arrayOfInteger, str2, str3);
        }
        catch (Throwable localThrowable) {}
        return null;
    }

    @Override
    public final boolean equals(Object paramObject)
    {
        if (this == paramObject) {
            return true;
        }
        if (!(paramObject instanceof ViewTrackInfo)) {
            return false;
        }
        ViewTrackInfo localViewTrackInfo = (ViewTrackInfo)paramObject;
        if (!this.viewPath.equals(localViewTrackInfo.viewPath)) {
            return false;
        }
        // Arrays.equals compares element by element, so [1,2] and [2,1] are different.
        if (!Arrays.equals(this.trackTypes, localViewTrackInfo.trackTypes)) {
            return false;
        }
        if (this.pos != null ? !this.pos.equals(localViewTrackInfo.pos) : localViewTrackInfo.pos != null) {
            return false;
        }
        if (this.text != null) {
            return this.text.equals(localViewTrackInfo.text);
        }
        return localViewTrackInfo.text == null;
    }

    @Override
    public final int hashCode()
    {
        // With hashes p, t, q and x for path, types, pos and text, the result is
        // 31*(31*(31p+t)+q)+x, and a null pos or text counts as 0.
        int i = this.viewPath.hashCode();
        i = 31 * i + Arrays.hashCode(this.trackTypes);
        i = 31 * i;
        String str = this.pos;
        int j = 31 * (i + (str != null ? str.hashCode() : 0));
        return j + (this.text != null ? this.text.hashCode() : 0);
    }

    public final JSONObject toJson()
    {
        try
        {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("view_path", this.viewPath);
            localJSONObject.put("track_types", JsonArrayUtils.toJsonArray(this.trackTypes));
            // Empty pos and text are left out, and fromJson reads them back as "", so a "" value
            // survives a round trip unchanged.
            if (!TextUtils.isEmpty(this.pos)) {
                localJSONObject.put("pos", this.pos);
            }
            if (!TextUtils.isEmpty(this.text)) {
                localJSONObject.put("text", this.text);
            }
            return localJSONObject;
        }
        catch (Throwable localThrowable) {}
        return null;
    }
}
