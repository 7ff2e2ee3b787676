package com.alvenix;

import java.io.Serializable;

/**
 * Serializable occupancy of one section of a multi-level plan: the place group and the free seats.
 */
public class AbschnittAuslastung implements Serializable
{
    public int abschnittsNummer;
    /**
     * The section's place group, as a single letter.
     */
    public char status;
    public int anzPlaetze;
}
