/*
 * Serializable record of one sampled touch point; every field but keyword is a string, so it goes
 * into the upload without further conversion.
 */
package com.daltedex.business.anticheat;

import java.io.Serializable;

/**
 * One sampled touch point of a gesture, as strings ready for the upload (AntiCheatCollector).
 */
class MotionEventInfo implements Serializable {
    /**
     * Fixed serial version id, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    public String in_active_area;
    public String group;
    public String action;
    public String press_time;
    public String pressure;
    public String obscured;
    public String accumulated_pressure;
    public String accumulated_touch_major_distance;
    public String accumulated_touch_minor_distance;
    public String horizontal_distance;
    public String vertical_distance;
    public String touch_major_distance;
    public String touch_minor_distance;
    public String source;
    public String tool_type;
    public String device_id;
    public String m_is_ok;
    public int keyword;
}
