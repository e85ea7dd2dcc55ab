package com.lanmetra.thechurchapp.handlers.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanmetra.thechurchapp.handlers.common.ActionHandler;

import java.util.Date;

/**
 * A row of a table: its texts, its date or position key, and the handler it leads to.
 */
public class TableRow {

    @Expose
    private String name;
    @Expose
    @SerializedName("alt")
    private String alternative;
    @Expose
    private Date date;
    @Expose
    private Integer position;
    @Expose
    private ActionHandler handler;

    public String getName() {
        return name;
    }

    public String getAlternative() {
        return alternative;
    }

    public Date getDate() {
        return date;
    }

    public Integer getPosition() {
        return position;
    }

    public ActionHandler getHandler() {
        return handler;
    }
}
