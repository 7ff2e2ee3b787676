/*
 * Describes one row of a tooltip: a TEXT, PK or LINK row with its font, height, colour and text,
 * and for PK rows a price group and sales type. Static factories set the row kinds: text rows are
 * bold 12-point with height 14, PK rows plain 10-point with height 20, and link rows are text rows
 * in blue. getHinweisDetails wraps strings into text rows, and the getTT… methods return arrays
 * that begin with text rows followed by PK rows.
 */
package com.alvenix.util;

import java.awt.Color;
import java.awt.Font;
import java.util.Vector;

public class ToolTipDetail
{
    public final static int TEXT = 1;

    public final static int PK = 2;

    public final static int LINK = 3;

    public static final Font TEXTFONT = new Font("SansSerif", Font.BOLD, 12);

    public static final Font PKFONT = new Font("SansSerif", Font.PLAIN, 8);

    public static final int PKHEIGHT = 16;

    public static final int PKWIDTH = 62;

    public int typ, height;

    public char platzGruppe;

    public int verkaufsart;

    public String text = "";

    /**
     * Used only by the constructors that take no font argument.
     */
    public Font font = new Font("SansSerif", Font.PLAIN, 10);

    public Color color = Color.black;

    public ToolTipDetail(int typ, Font font, int height)
    {
        this.typ = typ;
        this.font = font;
        this.height = height;
    }

    public ToolTipDetail(int typ, int height)
    {
        this.typ = typ;
        this.height = height;
    }

    public ToolTipDetail()
    {
    }

    /**
     * Splits text at the last space before maxLength; a chunk without a space is cut at maxLength.
     */
    private static void addTextZeilen(Vector temp, String tempText, int maxLength)
    {
        int talen = tempText.length();

        // Runs while the rest is at least maxLength long, so a text of exactly maxLength is still
        // split. Example: "ab cd" with maxLength 4 gives the chunk "ab c", which is cut at the
        // space to "ab", leaving "cd" as a second row.
        while (talen >= maxLength)
        {
            String str = tempText.substring(0, maxLength);

            int space = str.lastIndexOf(" ");
            if (space >= 0)
                str = str.substring(0, space);

            ToolTipDetail ttDetail = getTextDetail();
            ttDetail.text = str;
            temp.addElement(ttDetail);

            // When the cut was at a space, that space is skipped so the next row does not start
            // with it.
            tempText = tempText.substring(space >= 0 ? str.length() + 1 : str.length());
            talen = tempText.length();
        }

        ToolTipDetail ttDetail = getTextDetail();
        ttDetail.text = tempText;
        temp.addElement(ttDetail);
    }

    /**
     * Each input string gives at least one row, and an empty string gives one empty row; the rows
     * keep the order of the input.
     */
    public static ToolTipDetail[] getHinweisDetails(String[] texte, int maxLength)
    {
        Vector temp = new Vector(2);

        for (int i = 0; i < texte.length; i++)
            addTextZeilen(temp, texte[i], maxLength);

        ToolTipDetail[] details = new ToolTipDetail[temp.size()];
        temp.copyInto(details);

        return details;
    }

    /**
     * Erzeugt Objekt eines ToolTipDetail-Typen LINK
     * @return Object
     */
    public static ToolTipDetail getLinkDetail()
    {
        ToolTipDetail link = getTextDetail();
        link.typ = LINK;
        link.color = Color.blue;

        return link;
    }

    public static ToolTipDetail getPKDetail()
    {
        return new ToolTipDetail(ToolTipDetail.PK, new Font("SansSerif",
                Font.PLAIN, 10), 20);
    }

    /**
     * Row 0 is a text row and all later rows are PK rows: for example, 3 gives TEXT, PK, PK, and 0
     * gives an empty array.
     */
    public static ToolTipDetail[] getTTPKDetails(int anzZeilen)
    {
        ToolTipDetail[] temp = new ToolTipDetail[anzZeilen];

        for (int i = 0; i < anzZeilen; i++)
        {
            if (i < 1)
                temp[i] = getTextDetail();
            else
                temp[i] = getPKDetail();
        }

        return temp;
    }

    /**
     * Two text rows come first, then one PK row for each sales type, so 3 sales types give an
     * array of length 5.
     */
    public static ToolTipDetail[] getTTPlatzDetails(int anzVerkaufsarten)
    {
        ToolTipDetail[] temp = new ToolTipDetail[2 + anzVerkaufsarten];

        temp[0] = getTextDetail();
        temp[1] = getTextDetail();

        for (int i = 0; i < anzVerkaufsarten; i++)
            temp[2 + i] = getPKDetail();

        return temp;
    }

    public static ToolTipDetail[] getTTTextDetails(int anzZeilen)
    {
        ToolTipDetail[] temp = new ToolTipDetail[anzZeilen];

        for (int i = 0; i < anzZeilen; i++)
            temp[i] = getTextDetail();

        return temp;
    }

    public static ToolTipDetail getTextDetail()
    {
        return new ToolTipDetail(TEXT, TEXTFONT, 14);
    }
}
