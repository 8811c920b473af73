/*
 * Gson-mapped feeding plan: a count of feeding times, its diet entries, a cycle string and a
 * numeric cycle list, a status, a device number and a plan id. Its one method, isPlanOpen, reports
 * whether the plan has at least one open entry by asking each DeviceFeedPlanDiet in turn.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class DeviceFeederPlanList extends BaseEntity {


    @SerializedName("feedingTimes")
    public int feedingTimes;
    @SerializedName("planDiets")
    public List<DeviceFeedPlanDiet> planDiets;
    @SerializedName("planCycle")
    public String planCycle;
    @SerializedName("status")
    public String status;
    @SerializedName("feederPlanDevice")
    public int feederPlanDevice;
    @SerializedName("feederPlanId")
    public int feederPlanId;
    @SerializedName("feederPlanCycle")
    public ArrayList<Integer> feederPlanCycle;

    /**
     * Stops at the first entry whose status is "0" and returns true. For example, entries with
     * statuses "1","0" give true on the second check, and an all-"1" list gives false.
     */
    public boolean isPlanOpen() {
        // A null list is treated as size 0, so the loop is skipped and the result is false.
        int size = planDiets != null ? planDiets.size() : 0;
        for (int i = 0; i < size; i++) {
            if (planDiets.get(i).isPlanOpen()) {
                return true;
            }
        }
        return false;
    }
}
