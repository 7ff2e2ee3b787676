/*
 * Callback contract for reacting to a mouse release on a link.
 */
package com.alvenix.client;

import java.awt.event.MouseEvent;

public interface LinkHandler {
  public void linkReleased(MouseEvent event);
}
