/*
 * Holds one booking result (a BuchErg) with its abschnitt number and the per-visitor data attached
 * to it: names, birth date, price, visitor data, discount card, voucher result and display lines.
 * All of it is read and written through plain getters and setters.
 */
package com.alvenix.client;

import com.alvenix.BesucherDaten;
import com.alvenix.BuchErg;
import com.alvenix.GutscheinErg;
import com.alvenix.RabattCard;

public class AppletBuchErg {
  BuchErg buchErg;
  int abschnitt;
  /**
   * Names and birth date start as empty strings, not null. preis starts at 0.0, and the object
   * references stay null until set.
   */
  private String vorname="";
  private String nachname ="";
  private double preis;
  private String geburtsdatum = "";
  private BesucherDaten besucherDaten = null;
  private RabattCard rabattCard = null;

  private GutscheinErg gutscheinErg = null;

  private TextDetails[] textDetails;


  /**
   * Only the booking and abschnitt are fixed here; every other field is filled later through the
   * setters.
   */
  public AppletBuchErg(BuchErg buchErg, int abschnitt) {
    this.buchErg = buchErg;
    this.abschnitt = abschnitt;
  }

  public BesucherDaten getBesucherDaten() {
    return besucherDaten;
  }

  public String getGeburtsdatum() {
    return geburtsdatum;
  }

  public GutscheinErg getGutscheinErg() {
    return gutscheinErg;
  }

  public String getNachname() {
    return nachname;
  }

  public double getPreis() {
    return preis;
  }

  public RabattCard getRabattCard() {
    return rabattCard;
  }

  public TextDetails[] getTextDetails() {
    return textDetails;
  }

  public String getVorname() {
    return vorname;
  }

  public void setBesucherDaten(BesucherDaten besucherDaten) {
    this.besucherDaten = besucherDaten;
  }

  public void setGeburtsdatum(String geburtsdatum) {
    this.geburtsdatum = geburtsdatum;
  }

  public void setGutscheinErg(GutscheinErg gutscheinErg) {
    this.gutscheinErg = gutscheinErg;
  }

  public void setNachname(String nachname) {
    this.nachname = nachname;
  }

  public void setPreis(double preis) {
    this.preis = preis;
  }

  public void setRabattCard(RabattCard rabattCard) {
    this.rabattCard = rabattCard;
  }

  /**
   * Stores the given array itself, and getTextDetails returns that same reference.
   */
  public void setTextDetails(TextDetails[] textDetails) {
    this.textDetails = textDetails;
  }

  public void setVorname(String vorname) {
    this.vorname = vorname;
  }
}
