/*
 * An AWT panel with no layout manager that draws one optional image at a settable offset and, if
 * chosen, a one-pixel border around its edge. Images come from a URL through setImageURL, which
 * hands off to setImage, or from a classpath resource through the static getResourceImage. Both
 * setters report their outcome as a status string instead of throwing.
 */
package com.alvenix.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;

public class ImagePanel extends Panel {
    boolean withBorder;
    URL imageURL;
    Image image;
    /**
     * Shared instance used only so the static loader can call getClass(); it is created when the
     * class loads.
     */
    private static ImagePanel IMAGEPANEL = new ImagePanel(false);

    /**
     * Offset of the image's top-left corner in panel coordinates; the border ignores it.
     */
    private int xLoc = 0;
    private int yLoc = 0;

    public ImagePanel(boolean withBorder) {
        super();
        super.setLayout(null);
        imageURL = null;
        image = null;
        this.withBorder = withBorder;
        setLayout(null);
    }

    public ImagePanel() {
        this(false);
    }


    public static  java.awt.Image getResourceImage(String resourceName) {
        java.awt.Image image = null;
        // The resource name is resolved relative to this class's package unless it starts with
        // "/". The stream is closed on every path; a missing resource gives null and no close.
        try (InputStream is = IMAGEPANEL.getClass().getResourceAsStream(resourceName)) {
            if (is != null) {
                int len;
                byte[] tmpbuf = new byte[1024];
                byte[] newbuf;
                byte[] buffer = new byte[0];

                // Each chunk makes a new array holding everything read so far; e.g. reads of 1024,
                // 1024 and 952 bytes give arrays of 1024, 2048 and 3000 bytes.
                while ((len = is.read(tmpbuf)) > 0) {
                    newbuf = new byte[buffer.length + len];
                    System.arraycopy(buffer, 0, newbuf, 0, buffer.length);
                    System.arraycopy(tmpbuf, 0, newbuf, buffer.length, len);
                    buffer = newbuf;
                }

                image = Toolkit.getDefaultToolkit().createImage(buffer);
            }
            return image;
        } catch (Exception e) {
            // Any failure also yields null, so callers cannot tell it from a missing resource.
            return null;
        }

    }


    public void paint(Graphics g) {
        if (image != null) {
            g.drawImage(image, xLoc, yLoc, this);
        }
        if (withBorder) {
            // Subtracting one keeps the right and bottom edges inside the panel.
            g.drawRect( 0, 0, getWidth()-1, getHeight()-1 );
        }
        super.paint(g);
    } // end paint


    /**
     * Clearing the URL lets a later call with the same URL load again; no repaint is triggered.
     */
    public void reset() {
        imageURL = null;
        image = null;
    }


    public void setGraphicLocation(int x, int y) {
        xLoc = x;
        yLoc = y;
    }


    public String setImage(Image image) {
        this.image = image;
        try {
            // The field is already cleared here, so the next paint draws no image.
            if (image == null) return "No Image";
            

            MediaTracker mediaTracker = new MediaTracker(this);
            try {
                mediaTracker.addImage(image, 0);
                // Blocks the caller until loading ends, so the repaint draws a complete image.
                mediaTracker.waitForAll();
            }
            catch (Exception ie) {
                return "Exception beim image-tracking :" + ie.toString();
            }
            
            repaint();
            return "Image gesetzt";
        } catch (Exception e) {
            return "ImagePanel.setImageURL" + e.toString();
        }
    }


    public String setImageURL(URL newImageURL) {
        try {
            if (newImageURL == null) return "newImageUrl ist null";
            // An unchanged URL skips reloading; call reset first to force one.
            if (newImageURL.equals(imageURL)) return "ImageUrl schon vorhanden";

            imageURL = newImageURL;
            if (this.image!=null) this.image.flush();
            this.image = null;
            this.image = getToolkit().getImage(imageURL);
            return newImageURL.toString() + ": " + setImage(image);
        } catch (Exception e) {
            return " ImagePanel.setImageURL" + e.toString();
        }
    }

}
