package com.alvenix;

import java.io.Serializable;

/**
 * Serializable sale type; status 'A' is active.
 */
public class VerkaufsArten implements Serializable
{
    public int schluessel;
    public String text = "";
    /**
     * 'A' by default, so a new instance counts as active.
     */
    public char status = 'A';
}
