/*
 * Builds a report by adding a code and two counters to the base class's JSON; a null base object
 * or a JSON error yields null.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfReport extends BaseReport {
    public int code;
    public long perfCounts = -1;       // 计数数据
    public long perfLatencies = -1;    // 时延数据

    public static PerfReport obtain() {
        return new PerfReport();
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObject = super.toJson();
            if (jsonObject == null) {
                // A null base object means there is nothing to extend, so no partial report is
                // returned.
                return null;
            }
            jsonObject.put("code", code);
            jsonObject.put("perfCounts", perfCounts);
            jsonObject.put("perfLatencies", perfLatencies);

            return jsonObject;
        } catch (JSONException e) {
            // A put failure is recorded and the method falls through to return null.
            ErrorLog.record(e);
        }

        return null;
    }

    @Override
    public String toReportString() {
        return super.toReportString();
    }
}
