package com.alvenix;

import java.io.Serializable;

/**
 * Serializable country: its number, its name and whether it is the home country.
 */
public class Land implements Serializable
{
    public int nr;
    public String text = "";
    /**
     * False unless set, so a fresh Land counts as foreign.
     */
    public boolean isInland;
}
