package com.lanmetra.thechurchapp.dataObjects;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanmetra.thechurchapp.handlers.common.DateTypeAdapterFactory;
import com.lanmetra.thechurchapp.handlers.common.EnumTypeAdapterFactory;

import java.lang.reflect.Type;
import java.util.Date;

public class TriggerData {
    @Expose
    public Date expiredAt;
    @Expose
    @SerializedName("id")
    public String identifier;
    @Expose
    public boolean repeats;
    @Expose
    public String type;
    @Expose
    public TriggerState state = TriggerState.NONE;

    /**
     * Creates a GsonBuilder that only handles exposed fields and registers the shared adapter factories.
     */
    public GsonBuilder createBaseGsonBuilder() {
        // Fields without @Expose, including those declared in subclasses, are skipped in both
        // directions.
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation() // excludes fields without expose
                .registerTypeAdapterFactory(DateTypeAdapterFactory.INSTANCE) // handles date fields
                .registerTypeAdapterFactory(EnumTypeAdapterFactory.INSTANCE); // handles enum fields
    }

    /**
     * Creates a GsonBuilder that deserializes into this instance.
     */
    public GsonBuilder createGsonBuilder() {
        // Captured so that the InstanceCreator below returns this existing object. fromJson then
        // fills its fields in place instead of building a new instance, and fields missing from
        // the JSON keep their current values.
        final TriggerData trigger = this;

        return createBaseGsonBuilder()
                .registerTypeAdapter(getClass(), new InstanceCreator<TriggerData>() {
                    @Override
                    public TriggerData createInstance(Type type) {
                        return trigger;
                    }
                });
    }
}
