/*
 * Shows a tooltip with fixed details at a fixed point while the mouse is over a component, and
 * removes it when the mouse leaves. Both the showing and the removing go through params.
 */
package com.alvenix.client;

import com.alvenix.util.ToolTipDetail;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HinweisListener extends MouseAdapter {

  Component
    comp;
  ToolTipDetail[]
    details;
  Point
    p;
  LightAppletParams
    params;

  public HinweisListener(
    LightAppletParams params,
    Component comp,
    ToolTipDetail[] details,
    Point p) {

    this.params = params;
    this.details = details;
    this.comp = comp;
    this.p = p;
  }

  public void mouseEntered(MouseEvent e) {
    params.enableToolTip(comp, p, details, 50L);
  }
  public void mouseExited(MouseEvent e) {
    params.disableToolTip();
  }
}
