package com.alvenix;

import java.io.Serializable;

/**
 * Serializable labels of one block: its name and the words for row and seat.
 */
public class BlockBezeichner implements Serializable
{
    /**
     * The key that ExpressData.getBlockBezeichner matches exactly, case included.
     */
    public String block = "";
    public String text = "";
    public String reihenBez = "";
    public String platzBez = "";
}
