/*
 * Holds a text piece with its x position and font type, and converts a Vector of pieces into an
 * array.
 */
package com.alvenix.client;

import java.util.Vector;

public class TextDetails {
    String text;
    int x, fontTyp;

    /**
     * NEWLINE and MESSAGE share 0; the font types run MESSAGE 0, MESSAGE_BOLD 1, ORDER_BOLD 2,
     * ORDER 3.
     */
    public static final int NEWLINE = 0;
    public static final int MESSAGE = 0;
    public static final int MESSAGE_BOLD = MESSAGE+1;
    public static final int ORDER_BOLD = MESSAGE_BOLD+1;
    public static final int ORDER = ORDER_BOLD+1;

    public TextDetails(String text, int x) {
        this(text, x, MESSAGE);
    }

    public TextDetails(String text, int x, int fontTyp) {
        this.text = text;
        this.x = x;
        this.fontTyp = fontTyp;
    }

    /**
     * An empty vector gives an empty array; an element that is not a TextDetails makes
     * Vector.copyInto throw ArrayStoreException.
     */
    public static TextDetails[] copyInto(Vector textVector) {
        TextDetails [] td = new TextDetails[textVector.size()];
        textVector.copyInto(td);
        return(td);
    }
}
