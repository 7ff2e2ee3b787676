package com.alvenix;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Serializable outline of a plan element: Integer 1..n to java.awt.Point.
 */
public class SaalObjectPolygon implements Serializable
{
    /**
     * Hashtable iteration order is not key order; walk keys 1..n to follow the outline.
     */
    public Hashtable polygonPoints = new Hashtable();
}
