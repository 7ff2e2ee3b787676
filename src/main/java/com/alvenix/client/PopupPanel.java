/*
 * Base for popup panels that show text in a rounded, framed box inside the applet. A fixed-layout
 * text area holds a scroll pane, and subclasses supply the content panel. showPanel places that
 * content in the scroll pane and adds a separate vertical scrollbar only when the content is
 * taller than the visible area. Line breaking is handed to TextPanel, using the visible width
 * minus a right margin.
 */
package com.alvenix.client;

import java.awt.Graphics;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Vector;

public abstract class PopupPanel
    extends Panel
{
    /**
     * Right margin in pixels taken off the text area width before wrapping.
     */
    public static final int RANDRECHTS = 25;

    LightAppletParams params;
    Panel textParentPanel = new Panel();
    Panel innerPanel;
    ScrollPane textScrollPane;

    public PopupPanel(ProcessManager pm)
    {
        params = pm.params;

        textParentPanel.setLayout(null);
        textParentPanel.setBackground(params.listBackgroundColor);
        this.add(textParentPanel);
    }

    public abstract Panel getInnerPanel();

    /**
     * Fills the whole area with the applet background, then a 2-pixel inset in the panel's
     * background colour, giving a thin rounded frame.
     */
    public void paint(Graphics g)
    {
        g.setColor(this.params.applet.getBackground());
        g.fillRoundRect(0, 0, getSize().width, getSize().height, 5, 5);
        g.setColor(params.backgroundColor);
        g.fillRoundRect(2, 2, getSize().width - 4, getSize().height - 4, 5, 5);
    }

    public abstract void setCode(int code);

    public abstract void setText(Vector text);

    /**
     * Wraps to the text area's current width minus RANDRECHTS, so the text area must be sized
     * first; a width of 300 wraps at 275.
     */
    public Vector setZeilenumbrueche(Panel p, Vector zeilenumbrueche, String text, int font)
    {
        return TextPanel.setZeilenumbrueche(p, zeilenumbrueche, text, font, this.textParentPanel.getSize().width - PopupPanel.RANDRECHTS);
    }

    public Vector setZeilenumbrueche(Vector zeilenumbrueche, String text, int font)
    {
        return this.setZeilenumbrueche(this, zeilenumbrueche, text, font);
    }

    public Vector setZeilenumbrueche(Vector zeilenumbrueche, String text)
    {
        return this.setZeilenumbrueche(zeilenumbrueche, text, TextDetails.MESSAGE);
    }

    /**
     * Rebuilds the text area on each call, so old content and any old scrollbar are removed first.
     */
    public void showPanel()
    {
        this.innerPanel = this.getInnerPanel();
        this.innerPanel.setBackground(params.listBackgroundColor);
        this.textParentPanel.setVisible(false);
        this.textParentPanel.removeAll();
        // the scroll pane shows no scrollbars of its own; a separate scrollbar drives it
        this.textScrollPane = new ScrollPane(ScrollPane.SCROLLBARS_NEVER);
        int scrollbarwidth = 0;
        // Room for the scrollbar is reserved only when the content is taller than the visible
        // area.
        if (this.innerPanel.getSize().height > this.textParentPanel.getSize().height)
        {
            scrollbarwidth = GA.SCROLLBAR_WIDTH;
        }
        this.textScrollPane.setBounds(0, 0, this.textParentPanel.getSize().width - scrollbarwidth, this.textParentPanel.getSize().height);
        this.textScrollPane.setBackground(params.listBackgroundColor);
        this.textScrollPane.add(this.innerPanel);
        this.textScrollPane.validate();
        this.textScrollPane.doLayout();
        this.textParentPanel.add(this.textScrollPane);
        if (this.innerPanel.getSize().height > this.textParentPanel.getSize().height)
        {
            // The visible amount is the area height and the maximum is the content height. With
            // heights of 200 and 500, the value runs from 0 to 300, and the listener passes it
            // straight on as the vertical scroll position.
            Scrollbar vertScrollbar = new Scrollbar(Scrollbar.VERTICAL, 0, this.textParentPanel.getSize().height, 0, this.innerPanel.getSize().height);
            vertScrollbar.setBounds(this.textParentPanel.getSize().width - GA.SCROLLBAR_WIDTH, 0, GA.SCROLLBAR_WIDTH, this.textParentPanel.getSize().height);
            // Adding at index 0 puts the scrollbar in front of the scroll pane.
            this.textParentPanel.add(vertScrollbar, 0);
            vertScrollbar.addAdjustmentListener(new AdjustmentListener()
            {
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
                    textScrollPane.setScrollPosition(0, e.getValue());
            }
            });
        }
        this.textParentPanel.setVisible(true);
        this.setVisible(true);
    }
}
