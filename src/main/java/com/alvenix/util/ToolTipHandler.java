package com.alvenix.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Thread that shows a tool tip after a delay, unless the listener has been activated again in the
 * meantime.
 */
public class ToolTipHandler extends Thread
{
    public static final long DEFAULT_TOOLTIP_DELAY = 500;

    Color color; // Farbe des ToolTip-Feldes

    Rectangle rect; // Position (die Seitenpunkte) des ToolTip-Feldes

    String text; // Anzuzeigender Text des ToolTip-Feldes

    ToolTipListener listener;

    long delay;

    private Rectangle toolTipParentpanelBounds;
    private Component toolTip;

    /**
     * Konstruiert ToolTip-Instance zur Verzögerten Anzeige des ToolTip-hinweises.
     *
     *  @param listener ToolTipListener Handler wird Startreferenzpunkt für ToolTip.
     *  @param delay long Wartezeit [ms] bis Anzeige des ToolTip.
     *  @param toolTip Component Objekt-Referenz des ToolTips.
     *  @param toolTipParentpanelBounds Rectangle Bounds des Containers (für Panels: getBounds)
     * dessen Teil das ToolTip-Feld ist.
     */
    public ToolTipHandler (ToolTipListener listener, long delay,
                           Component toolTip,
                           Rectangle toolTipParentpanelBounds)
    {
        this.listener = listener;
        this.delay = delay;
        this.toolTip = toolTip;
        this.toolTipParentpanelBounds = toolTipParentpanelBounds;
    }

    /**
     * Wie <code>ToolTipHandler(ToolTipListener, long, Component, Rectangle)</code>
     * mit dem default-delay als delay.
     *
     * @param listener ToolTipListener
     * @param toolTip Component
     * @param toolTipParentpanelBounds Rectangle
     */
    public ToolTipHandler (ToolTipListener listener, Component toolTip,
                           Rectangle toolTipParentpanelBounds)
    {
        this(listener, DEFAULT_TOOLTIP_DELAY, toolTip, toolTipParentpanelBounds);
    }

    /**
     * Places the tip 5 pixels from the anchor, to the right and above, flipping left or down where
     * it would leave the parent.
     */
    private Rectangle correctToolTip()
    {
        Point anchorPoint = listener.getToolTipAnchorPoint();

        int tempx = anchorPoint.x;
        int tempy = anchorPoint.y;

        // ToolTip-Feld rechts von der Position positionieren, wenn Feld
        // rechts ausserhalb des ToolTip-Parentpanels geht, nach links
        if (tempx + toolTip.getSize().width + 5 < toolTipParentpanelBounds.width)
            tempx += 5;
        else
            tempx -= 5 + toolTip.getSize().width;

        // ToolTip-Feld oberhalb der Position, wenn es oben ausserhalb des
        // ToolTip-Parentpanels geht, nach unten
        if (tempy - toolTip.getSize().height - 5 > 0)
            tempy -= 5 + toolTip.getSize().height;
        else
            tempy += 5;

        return
            new Rectangle(tempx, tempy, toolTip.getSize().width,
                          toolTip.getSize().height);
    }

    public void run()
    {
        if (listener != null)
        {
            // Stamps this run's activation time; a later run overwrites it and this older thread
            // then no longer shows its tip.
            listener.setToolTipActivationTime(System.currentTimeMillis());
            toolTip.setVisible(false);
        }
        if (delay > 0)
        {
            try
            {
                // The 16 extra milliseconds make sure the elapsed-time check below is reached even
                // with coarse timer steps.
                sleep(delay + 16);
            }
            catch (Exception e)
            {
            }
        }

        if (listener != null)
        {
            // Only true if no newer activation has come along during the sleep.
            if (System.currentTimeMillis() -
                listener.getToolTipActivationTime() >= delay)
            {
                toolTip.setBounds(correctToolTip());
                toolTip.setVisible(true);
            }
        }
    }
}
