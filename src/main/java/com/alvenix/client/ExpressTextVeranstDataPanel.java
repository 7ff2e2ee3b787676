/*
 * Quantity panel for the express flow, which hides its back button after the inherited
 * initialisation.
 */
package com.alvenix.client;

public class ExpressTextVeranstDataPanel extends TextVeranstDataPanel {

  public ExpressTextVeranstDataPanel(
    ExpressProcessManager processManager) {
    super(processManager);
  }

  public void init() {
    super.init();
    zurueckButton.setVisible(false);
  }

}
