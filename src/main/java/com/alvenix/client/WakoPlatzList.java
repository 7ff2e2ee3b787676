package com.alvenix.client;

/**
 * The cart's list: per event a title row, its seats (selectable), a row with the event's links and
 * a blank row, then the total.
 */
public class WakoPlatzList extends PanelList {

  public WakoPlatzList(int maxItems, AppletParams params) {
    // Selected rows use the shop's listSelectBackgroundColor.
    super(maxItems, true, params.listSelectBackgroundColor);
  }
}
