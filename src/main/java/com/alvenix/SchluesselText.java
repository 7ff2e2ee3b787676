package com.alvenix;

import java.io.Serializable;

/**
 * Serializable key/text pair, used for salutations, genres, productions and venues.
 */
public class SchluesselText implements Serializable
{
    public int schluessel;
    /**
     * Starts empty, never null, for an instance built here.
     */
    public String text = "";
}
