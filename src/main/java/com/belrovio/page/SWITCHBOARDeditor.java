/*
 * Builds the edit-mode switchboard: a column of "switch" components above a contents area, both
 * filled from layout tags. updateAttrs reads the alignment and border tags, builds the two inner
 * panels through owner.addContent and keeps the lists it returns. updatePane then places both
 * panels in a GridBagLayout panel framed by a SwitchBorder. getEditor calls updatePane after
 * super.getEditor, and updatePane reads the panels and alignment that updateAttrs sets.
 * setEnabledFlag walks both kept lists to switch their items on or off together.
 */
package com.belrovio.page;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

public class SWITCHBOARDeditor extends AbstractEditor {
    JPanel                      _switchBoard;
    JPanel                      _switches;
    JPanel                      _contents;
    Vector                      _switchList;
    Vector                      _contentList;
    
    int                         _switchAlign;
    boolean                     _switchBorder;

    //////////////////////////////////////////////////////////////////////////
    // Editor's are PageItem's, invoked when PageItem's are in edit mode	//
    //////////////////////////////////////////////////////////////////////////

    public Component getEditor(PageUI owner, Layout wl)
    {
	    super.getEditor(owner, wl);

        updatePane();

	    return _switchBoard;
    }
    
    protected void updateAttrs() {
                                   
        // Any switchalign value other than "right" or "center" falls through to LEFT, as the
        // default "left" does.
        String align = (String) layout.getStringTag( "switchalign", "left").getValue();

        AttrValue  av = layout.getStringTag( "switchborder", "true");
        // Boolean(String) is true only for "true" in any letter case, so a value such as "yes"
        // turns the etched border off.
        this._switchBorder = new Boolean((String)av.getValue()).booleanValue();

        if ("right".equals(align)) {
            _switchAlign = SwingConstants.RIGHT;
        } else if ("center".equals(align)) {
            _switchAlign = SwingConstants.CENTER;
        } else {
            _switchAlign = SwingConstants.LEFT;
        }

        this._switches = new JPanel();
        _switches.setLayout(new BoxLayout(this._switches, BoxLayout.Y_AXIS));
    	    if (this._switchBorder) {
                    this._switches.setBorder(PageUI.etchedBorder());
            }
        
        //Switches : Can contain anything
        av = layout.getObjectArrayTag("switch");
        // Without a switch tag, _switchList keeps its earlier value, which is null on a first
        // build; setEnabledFlag checks for that.
        if (av != null) {
            this._switchList = owner.addContent( this._switches, (Object[]) av.getValue());
        }
        
        // Contents
        this._contents = new JPanel();
        av = layout.getObjectArrayTag("layout");
        Object layoutMgr[] = (Object[])(av.getValue());
        // The layout tag picks the contents panel's layout manager before addContent fills the
        // panel.
        Layout.setLayoutManager(this._contents, layoutMgr);

        //Contents
        av = layout.getObjectArrayTag("content");
        if (av != null) {
            this._contentList = owner.addContent(_contents  , (Object[]) av.getValue());
        }
    }

        protected void updatePane() {
                              GridBagConstraints gbc = new GridBagConstraints();
                             GridBagLayout gbl;
            this._switchBoard   =new JPanel(gbl = new GridBagLayout());
                       this._switchBoard.setAlignmentX(0f);
                       this._switchBoard.setAlignmentY(0f);
                                              // The border is given the switch column so that its
                                              // etched line can start at half that column's
                                              // height.
                                              this._switchBoard.setBorder(new SwitchBorder(_switches,_contents,_switchAlign));
                                              gbc.gridx=0; 
                                              gbc.gridy=0;
                                              gbc.fill=GridBagConstraints.NONE;
                    // The anchor follows the switch alignment: RIGHT gives NORTHEAST, CENTER gives
                    // NORTH, and anything else gives NORTHWEST. With fill NONE and zero weights,
                    // the column keeps its preferred size.
                    if( _switchAlign == SwingConstants.RIGHT )  // watch alignment...
                    {
                                             gbc.anchor=GridBagConstraints.NORTHEAST;
                    } else
                    if( _switchAlign == SwingConstants.CENTER )
                    {
                                             gbc.anchor=GridBagConstraints.NORTH;
                    } else
                    {
                                             gbc.anchor=GridBagConstraints.NORTHWEST;
                    }
                                             gbc.weightx=0;
                                             gbc.weighty=0;
                                             // A zero top inset keeps the switch column flush with
                                             // the panel's top, where the border line crosses it.
                                             gbc.insets = new Insets(0,6,6,6);
                                                 _switchBoard.add(_switches,gbc);
                                             gbc.gridx=0; 
                                             gbc.gridy=1;
                                             gbc.insets = new Insets(6,6,6,6);
                                             // The contents row has the only nonzero weights, so
                                             // it takes all spare space in both directions and
                                             // fills its cell.
                                             gbc.fill=GridBagConstraints.BOTH;
                                             gbc.anchor=GridBagConstraints.NORTHWEST;
                                             gbc.weightx=.5;
                                             gbc.weighty=.5;
                                                 _switchBoard.add(_contents,gbc);
        }

    /** standard editor value accessors */
    protected boolean setValueHandler(Object value)
    {

        // Any value is accepted and nothing is stored; the switchboard holds no value of its own.
        return true;
    }

    public Object getValue() {
        return null;
    }


    /**
     * AbstractCtrl entries get setEnabledFlag so each applies its own rule, plain Components get
     * setEnabled, and other entries are skipped.
     */
    public void setEnabledFlag(boolean enableFlag) {
        Enumeration e;
        if (this._switchList != null) {
            for (e = this._switchList.elements(); e.hasMoreElements() ;) {
                Object o = e.nextElement();
                if (o instanceof AbstractCtrl) {
		            ((AbstractCtrl)o).setEnabledFlag(enableFlag);
                } else if (o instanceof Component) {
                    ((Component)o).setEnabled(enableFlag);
                }
            }
	    }

        if (this._contentList != null) {
            for (e = _contentList.elements() ; e.hasMoreElements() ;) {
               Object o = e.nextElement();
               if (o instanceof AbstractCtrl) {
                 ((AbstractCtrl)o).setEnabledFlag(enableFlag);
               } else if (o instanceof Component) {
                  ((Component)o).setEnabled(enableFlag);
               }
            }
        }
        // Repaints the whole switchboard so the changed enabled states show at once.
        this._switchBoard.repaint();
    }


}
