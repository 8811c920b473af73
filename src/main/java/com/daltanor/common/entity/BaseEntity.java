/*
 * Root of the entities: it makes them Serializable and keeps two transient fields, a source string
 * and a change flag, that Java serialization and Gson both skip. New instances start with an empty
 * source and change set to true.
 */
package com.daltanor.common.entity;

import com.daltanor.common.tools.AppTools;

import java.io.Serializable;
import java.util.Locale;

import unnamed.StringUtils2;

public class BaseEntity implements Serializable {
    private transient boolean change;
    private transient String source;

    public BaseEntity() {
        this.source = "";
        this.change = true;
    }

    public String getSource() {
        // A null passed to setSource is reported as an empty string.
        String source = this.source;
        return source == null ? "" : source;
    }

    public boolean isChange() {
        return this.change;
    }

    @Override
    public String toString() {
        // Lazily fill the source with the JSON form of this entity
        if (StringUtils2.isEmpty(this.source)) {
            // The JSON is cached in source, so later field changes do not appear in toString until
            // source is emptied again. Because source is transient, the JSON never contains
            // itself.
            this.source = AppTools.getGson().toJson(this);
        }
        return String.format(Locale.getDefault(), "%s{source=%s}", getClass().getSimpleName(), this.source);
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
