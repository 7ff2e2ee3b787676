/*
 * Draws a small round status light on an AWT panel: red for status 0, yellow for 1, green for any
 * other value, ringed by a black double outline.
 */
package com.alvenix.client;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;

public class AmpelPanel extends Panel {
	int status;

	public AmpelPanel(int status) {
		this.status = status;
	}

	private Color getColor() {
		switch (status) {
		case 0:
			return Color.red;
		case 1:
			return Color.yellow;
		default:
			return Color.green;
		}
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(getColor());
		// Subtracting the 14-pixel diameter from the panel width and halving it centres the disc
		// horizontally; a 40-pixel-wide panel gives x = 13.
		g.fillOval((this.getSize().width - 14) / 2, 2, 14, 14);
		g.setColor(Color.black);
		g.drawOval((this.getSize().width - 16) / 2, 1, 16, 16);
		g.drawOval((this.getSize().width - 14) / 2, 2, 14, 14);
		super.paint(g);
	}
}
