package com.alvenix;

import java.io.Serializable;

/**
 * Serializable sizes of a seat plan and whether it has several levels.
 */
public class SitzplanParameter implements Serializable
{
    public boolean multiLevel;
    /**
     * platzBreite and platzHoehe are one seat's size, sitzPlanBreite and sitzPlanHoehe the whole
     * plan's.
     */
    public int platzBreite;
    public int platzHoehe;
    public int sitzPlanBreite;
    public int sitzPlanHoehe;
}
