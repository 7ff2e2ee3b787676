package com.alvenix;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Serializable drawing of a seat plan: its graphic elements, its seats and the outlines keyed by Integer(GrafikElement.schluessel).
 */
public class SaalObjektData implements Serializable
{
    public GrafikElement[] grafikElemente;
    public Platz[] plaetze;
    /**
     * Keyed by Integer, so look up with Integer.valueOf(schluessel), not a Long or a String.
     */
    public Hashtable saalObjectPolygone = new Hashtable();
}
