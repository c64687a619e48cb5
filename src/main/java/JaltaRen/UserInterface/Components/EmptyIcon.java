/*
 * Reports a fixed width and height to the layout while paintIcon draws nothing, so the space is
 * reserved but left blank.
 */
package JaltaRen.UserInterface.Components;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon that takes up the given size and paints nothing, so labels and buttons keep their layout
 * when no image is shown.
 */
public class EmptyIcon implements Icon {

    private final int width;
    private final int height;

    public EmptyIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Nothing is drawn, so whatever lies behind the icon shows through.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
