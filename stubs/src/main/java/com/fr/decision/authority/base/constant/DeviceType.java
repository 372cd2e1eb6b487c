package com.fr.decision.authority.base.constant;

/**
 * Stand-in for the host platform's device type of an authority: a code of the devices it covers
 * (0 when made without one).
 */
public class DeviceType {
    private final int code;

    public DeviceType() {
        this(0);
    }

    private DeviceType(int code) {
        this.code = code;
    }

    public static DeviceType fromInteger(int code) {
        return new DeviceType(code);
    }
}
