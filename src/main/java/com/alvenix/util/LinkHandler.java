package com.alvenix.util;

import java.awt.event.MouseEvent;

/**
 * Receives mouse releases on a link.
 */
public interface LinkHandler
{
    public void linkReleased(MouseEvent evt);
}
