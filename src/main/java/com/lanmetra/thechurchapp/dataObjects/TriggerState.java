package com.lanmetra.thechurchapp.dataObjects;

/**
 * Where a trigger is: not yet registered, registered and waiting, or done.
 */
public enum TriggerState {
    NONE,
    REGISTERED,
    FINISHED
}
