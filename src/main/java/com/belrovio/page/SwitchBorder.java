/*
 * An etched border whose top edge is pushed down to the middle of a given switch panel, so the
 * line runs through the switches.
 */
package com.belrovio.page;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.BorderUIResource;

import java.awt.Component;
import java.awt.Graphics;

class SwitchBorder extends EtchedBorder
{
private JPanel _switchPanel;
private JPanel _switchContents;
private int _switchAlign;

        public SwitchBorder( JPanel sp, JPanel contP,int align) {
                            _switchPanel=sp;
                            _switchContents=contP;
                            _switchAlign=align;
        }

        public void paintBorder(Component c, Graphics g, int x, int y,
                                int width, int height)
        {
                // For example, with y=0 and a 40-pixel panel, top is 20 and the border is drawn 20
                // pixels shorter.
                int top = y + (_switchPanel.getHeight() >> 1);
                int new_height=height-top ;
                BorderUIResource.getEtchedBorderUIResource().
                                        paintBorder(c, g, x, top, width, new_height);
        }
}
