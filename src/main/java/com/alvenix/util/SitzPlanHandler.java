package com.alvenix.util;

import com.alvenix.AbschnittAuslastung;
import com.alvenix.BlockBezeichner;
import com.alvenix.Platz;

import java.awt.Color;
import java.awt.Point;

/**
 * Callbacks a seating plan uses for its host: seat data, price groups, colours, tool tips and the
 * cursor.
 */
public interface SitzPlanHandler
{
    public void repaint();

    public Platz[] getPlatzListPlatz();

    /**
     * Price groups are keyed by a single char.
     */
    public int getVerkaufsart(char plGr);

    public Color getPlGrColor(char plGr);

    public String getBlockBez(String blocknr);

    /**
     * Builds tool tip lines for a price group, written from row anzInit on.
     */
    public ToolTipDetail[] fillVerkaufsarten(char plGr, int anzInit);

    public double getNormalPreis(char plGr);

    public BlockBezeichner getBlockBezeichner(String str);

    /**
     * Setzt den Cursor für das Programm/den Container auf HAND_CURSOR.
     *
     * Vorsicht bei Verwendung: Wenn z.B. für zwei Objekte Cursors gesetzt
     * werden und auf eines der Komponenten (das schon einen Cursor gesetzt
     * hat) dann nicht mehr Bezug genommen wird, bleibt der Cursor für den
     * Container gesetzt.
     * @param on boolean
     */
    public void showHandCursor(boolean on);

    public void enableToolTip(Point anchorPoint, ToolTipDetail[] toolTipDetails);

    public void disableToolTip();

    public String getVerkaufsartBezeichnung(AbschnittAuslastung aa);
}
