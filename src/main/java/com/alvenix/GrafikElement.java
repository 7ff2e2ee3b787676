/*
 * Holds one element as public fields: the kind code art, text, the coordinate pairs x1/y1 and
 * x2/y2, a colour value and section data, all of which can be serialized.
 */
package com.alvenix;

import java.io.Serializable;

/**
 Elemente des Grundgrafik.
 */
public class GrafikElement implements Serializable
{
    public int schluessel;
    public int art;
    public String text;
    public int x1, y1, x2, y2;
    public int farbe;
    public boolean marked;
    public String abschnittBezeichnung = null;
    public int zielAbschnitt;
    public char mitPolygonen;
    public char schnellBuchung;
    public String schnellBuchungsBlock;

  /**
   * These are integer codes 1 to 5, and this class never checks that art holds one of them.
   */
  public static final int
      TEXT = 1,
      RECHTECK = 2,
      ELLIPSE = 3,
      LINIE = 4,
      ABSCHNITT = 5;

  public GrafikElement(int art, int schluessel, String text, int x1, int y1, int x2, int y2,
                       int farbe, int zielAbschnitt, String abschnittBezeichnung, char mitPolygonen, char schnellBuchung,
                       String schnellBuchungsBlock)
  {
    this.schluessel = schluessel;
    this.art = art;
    this.text = text;
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
    this.farbe = farbe;
    this.zielAbschnitt = zielAbschnitt;
    this.abschnittBezeichnung = abschnittBezeichnung;
    // marked always starts false whatever else is passed, so only a later assignment sets it.
    marked = false;
    this.mitPolygonen = mitPolygonen;
    this.schnellBuchung = schnellBuchung;
    this.schnellBuchungsBlock = schnellBuchungsBlock;
  }

  public GrafikElement()
  {
    schluessel = 0;
    art = 0;
    x1 = 0;
    y1 = 0;
    x2 = 0;
    y2 = 0;
    marked = false;
  }

}
