/*
 * A panel that draws a given text in a given colour at its top left and places its inherited
 * graphic 16 px from the right edge; init must run before painting.
 */
package com.alvenix.client;

import com.alvenix.util.ImagePanel;

import java.awt.Color;
import java.awt.Graphics;

public class PicturePanel extends ImagePanel
{
  LightAppletParams params;
  String text;
  Color color;

  public void init(LightAppletParams params,String text,Color color)
  {
    this.text=text;
    this.params=params;
    this.color=color;
  }
  public void paint(Graphics g)
  {
    g.setColor(this.color);
    g.drawString(this.text,1,getFont().getSize());
    setGraphicLocation(getSize().width-16,0);
    super.paint(g);
  }
}
