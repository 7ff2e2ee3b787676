package com.alvenix.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener für den Gutschein-Anzeigen-Button
 */
public class GutscheinButtonListener implements ActionListener {

  private ProcessManager
    manager;


  /**
   * Konstruktor für die Klasse
   *
   * @param manager   ProcessManager
   */
  public GutscheinButtonListener(ProcessManager manager) {

    this.manager = manager;
  }

  /**
   * Opens panel 1005, the voucher number panel, through the shared manager.
   */
  public void actionPerformed(ActionEvent e) {
    manager.showPanel(1005); // Gutscheinnummern-Panel

  }

}
