/*
 * Holds an order number and code, both 0 by default, plus a completion flag that starts false.
 */
package com.alvenix.client;

public class LightAuftrag {
    public int auftragsNr = 0;
    public int auftragscode = 0;
    public boolean abgeschlossen;

    public LightAuftrag (int nr, int code) {
        auftragsNr = nr;
        auftragscode = code;
        abgeschlossen = false;
    }

    public LightAuftrag() {
        this(0, 0);
    }
}
