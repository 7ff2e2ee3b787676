package com.alvenix.client;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a cell of an event row of the search screen selects that row; a click on its "i" cell
 * (child 5) opens the event's info page.
 */
public class VeranstListPanelMouseListener extends MouseAdapter {
  AppletParams params;

  public VeranstListPanelMouseListener(AppletParams params) {
    this.params = params;
  }

  public void mouseReleased(MouseEvent e) {
    Component c = (Component) e.getSource();
    // The listener sits on a cell, so the cell's parent is the row and the row's parent the list.
    ListItem item = (ListItem) c.getParent();
    ((PanelList) item.getParent()).setActiveItem(item);
    // The row is selected first, so showInfoPage sees it as active. A row with fewer than six
    // children throws here.
    if (c == item.getComponents()[5])
      ((SuchKritPanel) params.currentPanel).showInfoPage();
  }
}
