package com.belrovio.page;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;

/**
 * Shared constants and helpers of the page framework. Sizes are in grid units of 8 pixels.
 */
public class PageUtil {
    public static final Boolean BOOLEAN_TRUE = Boolean.TRUE;
    public static final Boolean BOOLEAN_FALSE = Boolean.FALSE;

    // {width, height} in grid units
    public static final int[] BUTTON_MIN = { 10, 3 };
    public static final int[] BUTTON_MAX = { 20, 4 };
    public static final int[] LIST_MAX = { 60, 25 };

    static final int UNIT = 8;

    public static boolean emptyString(String s) {
        return (s == null) || (s.length() == 0);
    }

    public static Frame getRootFrame(Component c) {
        return JOptionPane.getFrameForComponent(c);
    }

    /** Centres the window over its owner. */
    public static void placeWindow(Component owner, Window window) {
        window.setLocationRelativeTo(owner);
    }

    public static String getErrorTitle() {
        return (String) PageUI.getGlobalAttr("g.error.title");
    }

    public static int getUnitX() {
        return UNIT;
    }

    public static int getUnitY() {
        return UNIT;
    }

    /**
     * Sizes c in whole units: the preferred size is rounded up to units and kept between min and
     * max, which also become its minimum and maximum size.
     */
    public static void stepSize(JComponent c, int[] min, int[] max) {
        Dimension d = c.getPreferredSize();
        int w = Math.min(Math.max((d.width + UNIT - 1) / UNIT, min[0]), max[0]);
        int h = Math.min(Math.max((d.height + UNIT - 1) / UNIT, min[1]), max[1]);
        c.setMinimumSize(new Dimension(min[0] * UNIT, min[1] * UNIT));
        c.setPreferredSize(new Dimension(w * UNIT, h * UNIT));
        c.setMaximumSize(new Dimension(max[0] * UNIT, max[1] * UNIT));
    }
}
