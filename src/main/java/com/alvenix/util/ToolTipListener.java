/*
 * Gives a tooltip thread the anchor point, and lets it store and read the activation time.
 */
package com.alvenix.util;

import java.awt.Point;

public interface ToolTipListener
{
    public Point getToolTipAnchorPoint();

    public void setToolTipActivationTime(long activationTime);

    public long getToolTipActivationTime();
}
