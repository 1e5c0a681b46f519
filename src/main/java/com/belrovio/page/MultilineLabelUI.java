/*
 * Wraps a label's text over lines: lines() breaks it greedily by measured width, and
 * getPreferredSize and paint both call it anew, so a new text, font or wrap width shows at the
 * next layout or repaint. Only the text is painted, left aligned inside the insets.
 */
package com.belrovio.page;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Label UI that breaks the text at spaces into lines no wider than the wrap width, painted one
 * under another. A word wider than the wrap width keeps a line of its own.
 */
public class MultilineLabelUI extends BasicLabelUI {
    /**
     * Wrap width in pixels; at its default of zero each word gets a line of its own.
     */
    int                         _wrap;

    public void setWrap(int width) {
        _wrap = width;
    }

    Vector lines(JComponent c) {
        FontMetrics fm = c.getFontMetrics(c.getFont());
        String text = ((JLabel) c).getText();
        StringTokenizer st = new StringTokenizer((text == null) ? "" : text, " ");
        Vector lines = new Vector();
        String line = null;
        while (st.hasMoreTokens()) {
            String word = st.nextToken();
            if (line == null) {
                line = word;
            } else if (fm.stringWidth(line + " " + word) <= _wrap) {
                line = line + " " + word;
            } else {
                lines.addElement(line);
                line = word;
            }
        }
        if (line != null) {
            lines.addElement(line);
        }
        return lines;
    }

    public Dimension getPreferredSize(JComponent c) {
        FontMetrics fm = c.getFontMetrics(c.getFont());
        Vector lines = lines(c);
        int width = 0;
        for (int i = 0; i < lines.size(); i++) {
            // The widest line, not the wrap width, sets the preferred width; empty text gives only
            // the insets.
            width = Math.max(width, fm.stringWidth((String) lines.elementAt(i)));
        }
        Insets in = c.getInsets();
        return new Dimension(width + in.left + in.right,
            lines.size() * fm.getHeight() + in.top + in.bottom);
    }

    public void paint(Graphics g, JComponent c) {
        FontMetrics fm = c.getFontMetrics(c.getFont());
        Vector lines = lines(c);
        Insets in = c.getInsets();
        g.setFont(c.getFont());
        g.setColor(c.getForeground());
        for (int i = 0; i < lines.size(); i++) {
            // Baselines fall one font height apart, the first an ascent below the top inset.
            g.drawString((String) lines.elementAt(i), in.left, in.top + fm.getAscent() + i * fm.getHeight());
        }
    }
}
