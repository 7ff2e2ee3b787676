/*
 * Holds a char platzGr together with a VerkaufsArten value, both passed to the constructor.
 */
package com.alvenix.client;

import com.alvenix.VerkaufsArten;

public class PlgrVerkaufsart {
  char platzGr;
  VerkaufsArten verkaufsart;

  public PlgrVerkaufsart(char platzGr ,VerkaufsArten verkaufsart) {
    this.platzGr = platzGr;
    this.verkaufsart = verkaufsart;
  }
}
