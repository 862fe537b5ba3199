/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: only the image flips
 * the game draws with. DirectUtils hands out the implementation.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {

    int FLIP_HORIZONTAL = 1;
    int FLIP_VERTICAL = 2;

    /**
     * Draws the whole image, mirrored as manipulation says, at x, y with the given anchor.
     */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
