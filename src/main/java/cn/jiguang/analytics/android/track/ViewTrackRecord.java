/*
 * Collects the interaction history of one tracked view: click timestamps and browse intervals as
 * (show, hide) pairs, both kept in insertion order. toJson extends the view description's JSON
 * with "browse" and "click" arrays. fromJson reads both the description and those arrays back from
 * a single object.
 */
package cn.jiguang.analytics.android.track;

import android.util.Pair;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ViewTrackRecord
{

    /**
     * Click timestamps, serialized as objects of the form {"time": t}.
     */
    private LinkedList<Long> clickTimes = new LinkedList();
    /**
     * Browse intervals; first is the show time and second is the hide time.
     */
    private LinkedList<Pair<Long, Long>> browseRanges = new LinkedList();
    final ViewTrackInfo viewInfo;
    public ViewTrackRecord(ViewTrackInfo paramViewTrackInfo)
    {
        this.viewInfo = paramViewTrackInfo;
    }

    /**
     * Returns null only if the view description cannot be serialized. An exception after that
     * point returns the object built so far. An empty list leaves its key out entirely.
     */
    public final JSONObject toJson()
    {
        JSONObject localJSONObject = null;
        try
        {
            localJSONObject = viewInfo.toJson();
            if (localJSONObject == null){
                return null;
            }
            if (browseRanges.size() > 0){
                JSONArray localJSONArray1 = new JSONArray();
                Iterator localIterator1 = browseRanges.iterator();
                while (localIterator1.hasNext())
                {
                    Pair localPair = (Pair)localIterator1.next();
                    JSONObject localJSONObject1 = new JSONObject();
                    localJSONObject1.put("show", localPair.first);
                    localJSONObject1.put("hide", localPair.second);
                    localJSONArray1.put(localJSONObject1);
                }
                localJSONObject.put("browse", localJSONArray1);
            }
            if (clickTimes.size() > 0){
                JSONArray localJSONArray2 = new JSONArray();
                Iterator localIterator2 = clickTimes.iterator();
                while (localIterator2.hasNext())
                {
                    Long localLong = (Long)localIterator2.next();
                    JSONObject localJSONObject2 = new JSONObject();
                    localJSONObject2.put("time", localLong);
                    localJSONArray2.put(localJSONObject2);
                }
                localJSONObject.put("click", localJSONArray2);
            }
        }
        catch (Throwable localThrowable)
        {
        }
        return localJSONObject;
    }

    /**
     * "browse" and "click" are optional. For example,
     * {"view_path":"a","track_types":[1],"click":[{"time":5}]} yields one click at 5 and no browse
     * intervals. Any entry missing show, hide or time throws, which makes the whole result null.
     */
    public static ViewTrackRecord fromJson(JSONObject paramJSONObject)
    {
        try
        {
            ViewTrackInfo localViewTrackInfo = ViewTrackInfo.fromJson(paramJSONObject);
            if (localViewTrackInfo != null)
            {
                ViewTrackRecord localViewTrackRecord = new ViewTrackRecord(localViewTrackInfo);
                JSONArray localJSONArray1 = paramJSONObject.optJSONArray("browse");
                int j;
                if (localJSONArray1 != null) {
                    for (j = 0; j < localJSONArray1.length(); j++)
                    {
                        JSONObject localJSONObject2 = localJSONArray1.getJSONObject(j);
                        long l3 = localJSONObject2.getLong("show");
                        long l4 = localJSONObject2.getLong("hide");
                        localViewTrackRecord.browseRanges.add(new Pair(Long.valueOf(l3), Long.valueOf(l4)));
                    }
                }
                JSONArray localJSONArray2 = paramJSONObject.optJSONArray("click");
                if (localJSONArray2 != null){
                    for (int i = 0; i < localJSONArray2.length(); i++)
                    {
                        JSONObject localJSONObject1 = localJSONArray2.getJSONObject(i);
                        long l1 = localJSONObject1.getLong("time");
                        localViewTrackRecord.clickTimes.add(Long.valueOf(l1));
                    }
                }
                return localViewTrackRecord;
            }
        }
        catch (Throwable localThrowable)
        {
        }
        return null;
    }

    public final void addClick(long paramLong)
    {
        this.clickTimes.add(Long.valueOf(paramLong));
    }

    public final void addBrowse(long paramLong1, long paramLong2)
    {
        // Stores the pair exactly as given, with no check that the show time comes before the hide
        // time.
        this.browseRanges.add(new Pair(Long.valueOf(paramLong1), Long.valueOf(paramLong2)));
    }
}
