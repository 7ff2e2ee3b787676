package com.alvenix.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on a row of a PanelList selects that row.
 */
public class PanelListMouseListener extends MouseAdapter {
  PanelList panelList;

  public PanelListMouseListener(PanelList panelList) {
    this.panelList = panelList;
  }

  public void mouseReleased(MouseEvent e) {
    // The source is the clicked row itself, so this listener must be added to each row.
    panelList.setActiveItem(e.getSource());
  }
}
