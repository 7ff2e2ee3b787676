/*
 * Handles mouse releases in the cart list, ignoring every other mouse event. The source
 * component's position inside its ListItem parent decides the action: child 3 deletes the event
 * given by the item's Integer value, and child 1 shows that event on the WarenkorbPanel.
 */
package com.alvenix.client;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class WakoPlatzListMouseListener implements MouseListener {
  WarenkorbPanel wakoPanel;

  public WakoPlatzListMouseListener(WarenkorbPanel wakoPanel) {
    this.wakoPanel = wakoPanel;
  }

  public void mouseClicked(MouseEvent e) { }

  public void mouseEntered(MouseEvent e) { }

  public void mouseExited(MouseEvent e) { }

  public void mousePressed(MouseEvent e) { }

  public void mouseReleased(MouseEvent e) {
    Component c = (Component)e.getSource();
    // The parent must be a ListItem with at least four children and an Integer value; otherwise
    // the index or the casts throw.
    if (c == c.getParent().getComponents()[3]) {
      int veranstNr = ((Integer)((ListItem)c.getParent()).getValue()).intValue();
      wakoPanel.deleteVeranst(veranstNr);
    }

    if (c == c.getParent().getComponents()[1]) {
      int veranstNr = ((Integer)((ListItem)c.getParent()).getValue()).intValue();
      wakoPanel.showVeranst(veranstNr);
    }
  }

}
