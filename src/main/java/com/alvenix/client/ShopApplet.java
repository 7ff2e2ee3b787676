package com.alvenix.client;

import java.applet.Applet;

/**
 * The full shop: start page, event search, seat plan or best-seat booking, cart, customer,
 * marketing questions, delivery and payment, closing page.
 */
public class ShopApplet extends Applet {
  public AppletParams params;
  public AppletProcessManager manager;

  public void init() {
    // Null layout: every panel is placed by its own bounds.
    setLayout(null);
    params = new AppletParams(this);
    manager = new AppletProcessManager(params);
    // Shows the first screen; the manager steps through the rest.
    manager.showNextPanel();
  }
}
