package com.alvenix.client;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * A panel framed with a one-pixel line in the given colour.
 */
public class BorderPanel extends Panel {
  Color borderColor;

  public BorderPanel(Color borderColor) {
    this.borderColor = borderColor;
  }

  public void paint(Graphics g) {
    super.paint(g);
    g.setColor(borderColor);
    // Width and height minus 1, since drawRect covers one pixel more than its size: a 100x50 panel
    // is framed from (0,0) to (99,49).
    g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
  }
}
