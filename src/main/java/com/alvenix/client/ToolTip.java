/*
 * Shows a tooltip panel that stacks ToolTipDetail rows from top to bottom and paints each one as
 * plain text, as a price-group box with an optional price, or as an underlined link.
 * setToolTipDetails stores the rows and sizes the panel at once, so it must be called before the
 * first paint, which loops over them. paint rebuilds linkArea on each call. The mouse-motion
 * listener tests the pointer against linkArea and reports 0 or 1 with the coordinates to
 * linkHandler. A click reports 1 whenever a handler is set.
 */
package com.alvenix.client;

import com.alvenix.util.LinkHandler;
import com.alvenix.util.ToolTipDetail;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class ToolTip extends Panel  {

  /**
   * ABSTAND is the pixel padding: it is the left inset and the starting y of the rows, and it is
   * doubled into every row width and into the panel height.
   */
  private static final int ABSTAND = 5;

 	ToolTipDetail[] ttDetails;
  LightAppletParams params;
  AppletPanel appletPanel;
  private Color backGround=Color.white;
  private Color borderColor=Color.black;
  LinkHandler linkHandler;

  /**
   * Stays null until the first paint, so mouse moves before then return early; paint then replaces
   * it.
   */
  Rectangle[]  linkArea;


  public ToolTip(LightAppletParams param) {

    super();

    params = param;
    // These values override the field defaults, so param must not be null.
    backGround = params.ttBackGround;
    borderColor = params.borderColor;

    addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
    	public void mouseMoved(MouseEvent e) {
    	  // Prüft, ob die momentane Position im Linkbereich der Tooltip - Fläche ist
    	  if (linkHandler == null || linkArea == null) {
    	    return;
    	  }

    	  // The first rectangle that holds the pointer ends the loop with code 0; if none holds
    	  // it, code 1 is sent once after the loop.
    	  boolean contains=false;

    	  for (int i=0;i<linkArea.length;i++) {
    	    if (linkArea[i].contains(e.getX(),e.getY())) {
    	      contains=true;
    	      linkHandler.showLinkContent(0,e.getX(),e.getY());
    	      break;
    	    }
    	  }
    	  if (!contains) {
    	    linkHandler.showLinkContent(1,e.getX(),e.getY());
    	  }
    	}
    });

    addMouseListener(new java.awt.event.MouseAdapter() {
    	public void mouseClicked(MouseEvent e) {
    	  // A click reports code 1 wherever it lands, inside or outside a link area.
    	  if (linkHandler != null) {
    		  linkHandler.showLinkContent(1,e.getX(),e.getY());
    		}
    	}
    });

  }

	/**
	 * Returns the pixel width of s in font, and 0 for a null string.
	 */
	public int getStringWidth(Font font,String s) {

	  // Returning 0 for null lets a row with no text still count its padding in getWidth.
	  if (s == null) { return 0; }
	  return getFontMetrics(font).stringWidth(s);
	}


  /**
   * Returns 66 pixels, the same offset paint adds to x before drawing the bracketed PK text, so
   * the measured width matches what is drawn.
   */
  private int getPKsSize() {
    return 22 * 3;
  }


  /**
   * A row's width is its text width plus 10, and PK rows add 71 more. For example, 100 px of text
   * gives 110 for TEXT and LINK and 181 for PK. Any other typ gives 0, so it does not widen the
   * panel.
   */
  private int getWidth(ToolTipDetail ttDetail) {

    switch (ttDetail.typ) {

      case ToolTipDetail.TEXT:
        return getStringWidth(ttDetail.font,ttDetail.text)+2*ABSTAND;

      case ToolTipDetail.PK:
        return getStringWidth(ttDetail.font,ttDetail.text) + getPKsSize() + 2*ABSTAND
                + 5;

      case ToolTipDetail.LINK:
        return getStringWidth(ttDetail.font,ttDetail.text)+2*ABSTAND;
    }
    return 0;
  }


  /**
   * Each row first adds its height to y, so y becomes that row's bottom edge. Text baselines then
   * sit centerString pixels above it.
   */
  public void paint(Graphics g) {

    g.setColor(backGround);
    g.fillRect(0,0,getSize().width,getSize().height);

    String preisStr="";
    int x=0;
    int y=ABSTAND;
    int centerString=0;
    char platzGruppe;
    // Cleared on every paint so a link rectangle from earlier details does not survive when no
    // LINK row is drawn now.
    linkArea=new Rectangle[0];
    double preis;

    for (int i=0;i<ttDetails.length;i++) {

      x=ABSTAND;
      y+=ttDetails[i].height;
      switch (ttDetails[i].typ) {

        case ToolTipDetail.TEXT:
          if (ttDetails[i].text != null) {
            g.setFont(ttDetails[i].font);
            g.setColor(ttDetails[i].color);
            // Centres the text vertically by font size. Height 20 with a 12-point font gives
            // (20-12)/2 = 4, so the baseline is drawn at y-4.
            centerString= (ttDetails[i].height - ttDetails[i].font.getSize())/2;

            g.drawString(ttDetails[i].text,x,y-centerString);
          }
          break;

        case ToolTipDetail.PK:
          // The box is PKHEIGHT tall and its bottom edge sits on the row's y; its fill colour is
          // looked up from the row's platzGruppe.
          g.setColor(params.getPlGrColor(ttDetails[i].platzGruppe));
          g.fillRoundRect(x,y-ToolTipDetail.PKHEIGHT,63,ToolTipDetail.PKHEIGHT,5,5);

          g.setColor(Color.black);
          g.drawRoundRect(x,y-ToolTipDetail.PKHEIGHT,ToolTipDetail.PKWIDTH,ToolTipDetail.PKHEIGHT,5,5);

          g.setFont(ttDetails[i].font);

          centerString= (ToolTipDetail.PKHEIGHT - ttDetails[i].font.getSize())/2;

          platzGruppe=ttDetails[i].platzGruppe;
          preisStr="";

          // The price is shown only for groups that are not uppercase letters and only when it is
          // positive; otherwise preisStr stays empty and nothing shows in the box.
          if (!(Character.isUpperCase(platzGruppe))) {
            preis = params.aktVeranstData.getPreis(platzGruppe,ttDetails[i].verkaufsart);

            if (preis > 0 ) {
              preisStr= params.preisFormat.format(preis)+" "+
                params.aktVeranstData.getWaehrung();
            }
          }
          // Right-aligns the price 2 px inside the box's right edge by subtracting the price's
          // measured width.
          g.drawString(preisStr,x+ToolTipDetail.PKWIDTH-2-getStringWidth(ttDetails[i].font,preisStr),
            y-centerString);

          x+= 22 * 3;
          g.drawString("(" + ttDetails[i].text + ")",x, y - centerString);

        break;

        case ToolTipDetail.LINK:

          // Counts the leading spaces so the underline and the clickable rectangle start where the
          // visible text starts. For "  Info" the offset is the width of two spaces.
          String fuehrendeLeerzeichen = "";
          for (int j = 0; j < ttDetails[i].text.length(); j++) {
            if (ttDetails[i].text.charAt(j) == ' ')
              fuehrendeLeerzeichen += " ";
            else
              break;
          }
          int widthFuehrendeLeerzeichen = getStringWidth(ttDetails[i].font,
            fuehrendeLeerzeichen);

          g.setFont(ttDetails[i].font);
          g.setColor(ttDetails[i].color);

          centerString= (ttDetails[i].height - ttDetails[i].font.getSize())/2;

          g.drawString(ttDetails[i].text, x, y - centerString);
          // The underline runs 1 px below the baseline and spans only the trimmed text. Each LINK
          // row replaces linkArea, so only the last one drawn stays clickable.
          g.drawLine(x + widthFuehrendeLeerzeichen, y - centerString + 1,
            getStringWidth(ttDetails[i].font, ttDetails[i].text.trim()) + x +
            widthFuehrendeLeerzeichen, y - centerString + 1);
                                                   // nur einen Link geben
          linkArea=new Rectangle[]{new Rectangle(x + widthFuehrendeLeerzeichen,
                  y-ttDetails[i].height,
                  getStringWidth(ttDetails[i].font,ttDetails[i].text.trim()),
                  ttDetails[i].height)};


        break;
      }
    }

    g.setColor(borderColor);
    // The border is drawn after the rows so they cannot paint over it. Subtracting 1 keeps the
    // right and bottom edges inside the panel.
    g.drawRoundRect(0,0,getSize().width-1,getSize().height-1,5,5);

  }

  public void setAppletPanel(AppletPanel appletPanel) {
    this.appletPanel = appletPanel;
  }

  public void setBorderColor(Color borderColor) {
    this.borderColor = borderColor;
  }

  public void setLinkHandler(LinkHandler lh) {
    linkHandler=lh;
  }

  public void setToolTipDetails(ToolTipDetail[] ttDetails) {
		this.ttDetails = ttDetails;
    // Sizing happens as soon as the rows are set; ttDetails must not be null, because
    // setTooltipSize loops over it.
    setTooltipSize();
  }

  /** Setzt die Größe des Tooltips
  **/
	private void setTooltipSize() {
    // Height is twice ABSTAND plus every row height, and width is the widest row. Rows of 20 and
    // 15 give 10+35 = 45 px of height.
    int height=2*ABSTAND;
    int width=0;

    for (int i=0;i<ttDetails.length;i++) {
      height+=ttDetails[i].height;
      width=Math.max(width,getWidth(ttDetails[i]));
    }

    setSize(width,height);

  }


}
