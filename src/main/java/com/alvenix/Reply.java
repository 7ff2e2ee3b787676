package com.alvenix;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Serializable answer of the box-office servlet: ret above 0 is success, 0 a failure, below 0 an
 * error code; text is a message, objects the payload read by position, infos String values.
 */
public class Reply implements Serializable
{
    public int ret;
    public String text;
    /**
     * Starts empty, so a reply built here never has null objects; infos starts null.
     */
    public Object[] objects = new Object[0];
    public Hashtable infos;
}
