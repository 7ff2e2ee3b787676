package com.alvenix.client;

import java.applet.Applet;

/**
 * The express booking of the one event that the page names: seats, customer, delivery and
 * payment, closing page.
 */
public class ExpressApplet extends Applet {
  public ExpressParams params;
  public ExpressProcessManager manager;

  public void init() {
    // Null layout: every panel is placed by its own bounds.
    setLayout(null);
    params = new ExpressParams(this);
    manager = new ExpressProcessManager(params);
    // Shows the first screen; the manager steps through the rest.
    manager.showNextPanel();
  }
}
