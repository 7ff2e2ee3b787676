/*
 * Panel without a layout manager that carries one arbitrary value and can pass its background
 * colour down to its child components.
 */
package com.alvenix.client;

import java.awt.Component;
import java.awt.Panel;

public class ListPanel extends Panel {
  public Object value;

  public ListPanel() {
    super();
    setLayout(null);
  }

  public Object getValue() {
    return value;
  }

  /**
   * Setzt in allen eingehängter Comps die Backgroundfarbe der übergeordneten Liste
   */
  public void repaintAll() {
    setVisible(false);
    Component[] comp = getComponents();
    for (int i = 0; i < comp.length; i++) {
      // Exact class-name match, so subclasses of ImagePanel get the background set instead of only
      // a repaint.
      if (comp[i].getClass().getName().compareTo("com.alvenix.util.ImagePanel") == 0) {
        comp[i].repaint(); // Bild eingehängte

      } else {
        comp[i].setBackground(getBackground());
      }
    }
    setVisible(true);
  }

  public void setValue(Object value) {
    this.value = value;
  }

}
