package com.alvenix.util;

import java.awt.event.MouseEvent;

/**
 * Receives mouse releases on a link, and the pointer's moves over a tooltip's links: code 0 inside
 * a link, 1 outside.
 */
public interface LinkHandler
{
    public void linkReleased(MouseEvent evt);
    public void showLinkContent(int code, int x, int y);
}
