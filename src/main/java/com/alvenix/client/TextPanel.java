/*
 * Draws a stack of text pieces on a panel and breaks long strings into pieces that fit a given
 * width. setZeilenumbrueche turns a string into TextDetails entries that each have x 0. setText
 * hands that array and the colour params to the panel. paint and setBoundsWithAdjust then walk the
 * array with the same spacing rules, so the computed height matches what is drawn. setText must
 * run before either of them, because both read the fields it sets.
 */
package com.alvenix.client;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

public class TextPanel extends Panel{

	
	private static final int UPPER_BORDER = 0;
	private static final int DOWN_BORDER = 10;
	private static final int LEFT_BORDER = 5;
	private static final int ORDER_LINE_HEIGHT = 16;
	private static final int ORDER_OFFSET = 4;
	private static final int MESSAGE_LINE_HEIGHT = 20;
	private static final int MESSAGE_OFFSET = 8;

	private TextDetails[] text;

	LightAppletParams params;

	protected static final Font MESSAGE_FONT = new Font("SansSerif", Font.PLAIN, 14);
	protected static final Font MESSAGE_FONT_BOLD = new Font("SansSerif", Font.BOLD, 14);
	protected static final Font ORDER_FONT = new Font("SansSerif", Font.PLAIN, 12);
	protected static final Font ORDER_FONT_BOLD = new Font("SansSerif", Font.BOLD, 12);

	public static final TextDetails ZEILENUMBRUCH = new TextDetails(" ", 0);

public TextPanel() {
	super();
	setLayout(null);
}


/**
 * Maps a TextDetails font type to one of the four fonts; any other type falls back to the plain
 * message font.
 */
private static Font getFont(int  fontTyp) {
        switch(fontTyp)
        {
        case TextDetails.MESSAGE:
        	return MESSAGE_FONT;
        case TextDetails.MESSAGE_BOLD:
	        return MESSAGE_FONT_BOLD;
        case TextDetails.ORDER_BOLD:
	        return ORDER_FONT_BOLD;
        case TextDetails.ORDER:
	        return ORDER_FONT;
		}
		return MESSAGE_FONT;
}

/**
 * offset is the baseline of the current line, and it grows only when an entry has x 0 or a bold
 * type. The first line is therefore drawn at y 16, or at 20 for a plain message.
 */
public void paint(Graphics g) {


        super.paint(g);
        int offset = 0;

        g.setColor(params.listFontColor);
        for (int i = 0; i < text.length; i++){
                if (text[i].x == 0){
	                offset += ORDER_LINE_HEIGHT;
	                if (text[i].fontTyp == TextDetails.MESSAGE)
	                	offset += ORDER_OFFSET;
                }
                if ((text[i].fontTyp == TextDetails.MESSAGE_BOLD) || (text[i].fontTyp == TextDetails.ORDER_BOLD)){
	                if (text[i].fontTyp == TextDetails.MESSAGE_BOLD){
	                	g.setFont(MESSAGE_FONT_BOLD);
	                	offset += MESSAGE_OFFSET;
	                }else{
                		g.setFont(ORDER_FONT_BOLD);
		                offset += ORDER_OFFSET;
	                }

                }else{

	                if (text[i].fontTyp == TextDetails.MESSAGE) g.setFont(MESSAGE_FONT);
	                else g.setFont(ORDER_FONT);
                }

                // An entry whose x is not 0 stays on the current baseline and is shifted right by
                // its x plus the left border.
                g.drawString(text[i].text, text[i].x + LEFT_BORDER, offset);
        }



}


/**
 * Repeats paint's spacing to find the text height, then adds the bottom border twice; y acts as a
 * minimum height. Example: a bold message line then a plain message line give 16+8, then 16+4, so
 * 44, plus 20 is 64. With y 50 the panel is 64 high and x wide at 0,0.
 */
public void setBoundsWithAdjust(int x, int y) {

        int tempY = UPPER_BORDER;

        for (int i = 0; i < text.length; i++){
                if (text[i].x == 0){
                        tempY += ORDER_LINE_HEIGHT;
	                if (text[i].fontTyp == TextDetails.MESSAGE)
		                tempY += ORDER_OFFSET;
                }
                if (text[i].fontTyp == TextDetails.ORDER_BOLD)
                	tempY += ORDER_OFFSET;
                if (text[i].fontTyp == TextDetails.MESSAGE_BOLD)
                	tempY += MESSAGE_OFFSET;
        }
        tempY += DOWN_BORDER;
        tempY += DOWN_BORDER;
        setBounds(0, 0, x, Math.max(tempY, y));
}


public void setText(LightAppletParams params,
                    TextDetails[] text) {

        this.text = text;
        this.params = params;

}




/**
 * Appends one entry per line to neuerText, each with x 0 and type art, measured with c's metrics
 * for that font; null text adds nothing. A break falls after a space, and the space stays at the
 * end of the line. Example: for "aa bb cc", where only "aa bb" fits, the lines are "aa bb " and
 * "cc".
 */
public static Vector setZeilenumbrueche(Panel c, Vector neuerText, String text, int art, int textBreite) {

        if (text == null) return neuerText;

		FontMetrics fm = c.getFontMetrics(getFont(art));

        String text1 = text;
        // split the text at spaces into lines that fit into textBreite
        while (fm.stringWidth(text1) > textBreite) {
                int posEingefuegt = 0;
                String teilstring = "";
                // The word scan stops at this index, which is the start of the last word, so
                // indexOf is never asked for a space past the last one.
                int posLeerchar = text1.lastIndexOf(" ") + 1;
                for (int posAktuell = 0; (posAktuell < textBreite) && (posEingefuegt != posLeerchar); posAktuell = fm.stringWidth(teilstring)){
                        teilstring = text1.substring(0, text1.indexOf(" ", posEingefuegt));
                        if (fm.stringWidth(teilstring) < textBreite) posEingefuegt = teilstring.length() + 1;
                        else if (teilstring.indexOf(" ") <= 0) {
                                int index = 0;
                                // The piece grows from nothing, one character at a time.
                                teilstring = "";
                                while (fm.stringWidth(teilstring) < textBreite)
                                        teilstring = text1.substring(0, index++);
                                // The last character reached the width, so the piece ends before it.
                                posEingefuegt = Math.max(teilstring.length() - 1, 1);
                        }
                }
                // If the text has no space, the scan never runs and the whole rest becomes one
                // line, even when it is too wide.
                if (posEingefuegt == 0) posEingefuegt = text1.length();
                String zeile = text1.substring(0, posEingefuegt);
                text1 = text1.substring(posEingefuegt, text1.length());
                neuerText.addElement(new TextDetails(zeile, 0, art));
        }
        neuerText.addElement(new TextDetails(text1, 0, art));
	return neuerText;
}
}
