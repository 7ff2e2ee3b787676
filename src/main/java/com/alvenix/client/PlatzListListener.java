/*
 * Handles mouse events on the rows of a PlatzList, reaching each row through the parent ListItem
 * of the component that fired. Over an image panel it shows the hand cursor; releasing on the
 * image panel removes the seat from the list and repaints it in the seat plan. Releasing on any
 * other component except a Choice opens the seat's section of the seat plan and centers its block.
 */
package com.alvenix.client;

import com.alvenix.Platz;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class PlatzListListener
    implements MouseListener
{
    LightAppletParams params;
    PlatzList platzList;
    VeranstPanelHandler platzListHandler;

    public PlatzListListener(LightAppletParams params, PlatzList platzList, VeranstPanelHandler platzListHandler)
    {
        this.params = params;
        this.platzList = platzList;
        this.platzListHandler = platzListHandler;
    }

    public void mouseClicked(MouseEvent e)
    {}

    public void mouseEntered(MouseEvent e)
    {
        // The class name must match exactly, so subclasses of ImagePanel get no hand cursor.
        if (e.getSource().getClass().getName().compareTo("com.alvenix.util.ImagePanel") == 0)
        {
            this.params.setHandCursor();
        }
    }

    public void mouseExited(MouseEvent e)
    {
        if (e.getSource().getClass().getName().compareTo("com.alvenix.util.ImagePanel") == 0)
        {
            this.params.setDefaultCursor();
        }
    }

    public void mousePressed(MouseEvent e)
    {}

    public void mouseReleased(MouseEvent e)
    {
        Platz platz = (Platz)((ListItem)((Component)e.getSource()).getParent()).getValue();
        if (e.getSource().getClass().getName().compareTo("com.alvenix.util.ImagePanel") == 0)
        {
            this.platzList.removePlatz(platz);
            this.platzListHandler.repaintPlatz(platz);
            this.params.setDefaultCursor();
        } else if (e.getSource().getClass().getName().compareTo("java.awt.Choice") != 0)
        {
            int abschnitt = this.platzList.getAbschnittNr(platz);
            this.platzListHandler.setBlockBez(platz.block);
            this.platzListHandler.showSeatplanDetail(abschnitt);
            this.platzListHandler.centerBlock(platz.x, platz.y);
        }
    }
}
