package com.alvenix;

import java.io.Serializable;

/**
 * Serializable client company record: name and up to four address lines.
 */
public class Mandant implements Serializable
{
    public String name = "";
    /**
     * Unused address lines stay empty rather than null.
     */
    public String adresse1 = "";
    public String adresse2 = "";
    public String adresse3 = "";
    public String adresse4 = "";
}
