/*
 * Gson-mapped working state of a device: an int status, a status text, a warning text and warnings
 * in two forms, as plain codes or as DeviceWarningsEntity objects. Each warnings getter builds its
 * list from the other form when only that form was parsed, and keeps the result in the field.
 * After one call, both getters return the same cached list.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

import java.util.LinkedList;
import java.util.List;

public class DeviceWorkStateEntity extends BaseEntity {

    /**
     * Starts at 1 rather than 0 when the key is absent.
     */
    @SerializedName("status")
    private int status = 1;
    /**
     * Filled from the JSON key "statusInfo"; the Java field and accessors are spelled statusInto.
     */
    @SerializedName("statusInfo")
    private String statusInto = "";
    @SerializedName("warningText")
    private String warningText = "";
    /**
     * 警告提示代码
     */
    @SerializedName("warnings")
    private List<String> warnings;

    /**
     * Holds the entity form of the warnings, filled from "warning", the singular key.
     */
    @SerializedName("warning")
    private List<DeviceWarningsEntity> warning;

    public int getStatus() {
        return status;
    }

    public String getStatusInto() {
        // Returns "" when a setter call or an explicit JSON null left the field null.
        return statusInto != null ? statusInto : "";
    }

    public List<DeviceWarningsEntity> getWarning() {
        // Calls getWarnings first, which may itself fill the code list from this one; it does not
        // loop back, because getWarnings never calls this method.
        List<String> warnings = getWarnings();
        // Builds entities only when none were parsed but codes exist. For example, codes
        // ["E1","E2"] become two entities carrying those codes. If both lists are null, the result
        // is null.
        if (warning == null && warnings != null) {
            // Stored in the field, so later calls return this same list and skip the rebuild.
            warning = new LinkedList<>();
            for (String code : warnings) {
                DeviceWarningsEntity deviceWarningsEntity = new DeviceWarningsEntity();
                deviceWarningsEntity.setCode(code);
                warning.add(deviceWarningsEntity);
            }
        }
        return warning;
    }

    public String getWarningText() {
        return warningText;
    }

    public List<String> getWarnings() {
        // The reverse of getWarning: codes are taken from the entities only when no code list was
        // parsed. If both lists were parsed, each is returned as is, without reconciling them.
        if (warnings == null && warning != null) {
            warnings = new LinkedList<>();
            for (DeviceWarningsEntity deviceWarningsEntity : warning) {
                warnings.add(deviceWarningsEntity.getCode());
            }
        }
        return warnings;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusInto(String statusInto) {
        this.statusInto = statusInto;
    }
}
