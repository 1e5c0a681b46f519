package com.belrovio.page;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.BorderUIResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Check box or radio button whose state enables or disables a panel of content items.
 */
public class TOGGLEPANEeditor extends AbstractEditor
{
    JPanel                      jbp;
    JComponent                  top;
    JComponent                  container;

    JPanel                      interior;
    JToggleButton               toggle;
    AttrValue                   _valAttr;
    AttrValue                   _titleAttr;
    boolean                     _border;
    boolean                     _inline;
    boolean                     _modeInverse;

    //////////////////////////////////////////////////////////////////////////
    // listener classes
    //////////////////////////////////////////////////////////////////////////

    class ToggleListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e) {

	    // setValueHandler sets fromSetValue, so programmatic changes skip the modified flag, the
	    // event and content enabling here.
	    if (fromSetValue)
		return;

	    // go update ourself
	    Boolean newValue = new Boolean( toggle.isSelected() );
	    shuffle(newValue);

	    // trigger an event if value has changed and we know the
	    // initial value and its different than the _oldValue 	    
	    // AND the button doesn't belong to a group (in this case
	    // we would hold off until we actually fired an event)
	    if ( !AbstractCtrl.INITVAL.equals(_oldValue) &&
		 !newValue.equals(_oldValue) ) {

		// it could be a group, check it against current group
		if ( currentGroup == null ||
		     !_groupName.equals(currentGroup) ) {
		    // currentGroup is static and is set while any editor's setValueHandler runs. A group
		    // member that is deselected as a side effect of that call does not mark itself
		    // modified.
		    setModified( true );
		}

	    }
	    
	    // Fired on every user change, even when the value has not changed from _oldValue.
	    firePropertyChange( _valAttr.getID(), _oldValue, newValue);

	    // interior is null when there is no "content" tag. With _modeInverse, content is enabled
	    // while the button is unchecked.
	    if (interior != null) {
            if( !_modeInverse ) {

		        boolean enabled = toggle.isSelected();
		        setContentEnabledFlag( enabled );
                interior.repaint();
            }
            else {

                boolean enabled = toggle.isSelected();
                setContentEnabledFlag( !enabled );
                interior.repaint();
            }
	    }
	}
    }

    static class ToggleBorder extends EtchedBorder
    {
        private TOGGLEPANEeditor editor;
        private JComponent       _switchPanel;
        private int              _switchAlign;

        public ToggleBorder( TOGGLEPANEeditor editor, JComponent sp,int align) {
            this.editor = editor;
            _switchPanel=sp;
            _switchAlign=align;
        }

        public void paintBorder(Component c, Graphics g, int x, int y,
                                int width, int height)
        {
            // The border's top edge runs through the middle of the panel that holds the toggle.
            int top = y + (_switchPanel.getHeight() >> 1);
            int new_height=height - top ;
            BorderUIResource.getEtchedBorderUIResource().
                                    paintBorder(c, g, x, top, width, new_height);
        }
    }

    // list of things to enable/disable if we are enabled/disabled
    String  _groupName      = "";
    Vector  _contentList;

    //////////////////////////////////////////////////////////////////////////
    // Editor's are PageItem's, invoked when PageItem's are in edit mode	//
    //////////////////////////////////////////////////////////////////////////

    /** public interface to get the editor for this page item */
    public Component getEditor(PageUI owner, Layout wl) {

        super.getEditor(owner, wl);

        addWriter(_valAttr); 
        addReader(_titleAttr);

        // jbp is built only once, so every call returns the same panel.
        return jbp;
    }

    public Component getFocusComponent() {
        return toggle;
    }

    /** interface used to update attributes of the page item */
    protected void updateAttrs() {
        /* get all the required attributes */
        _valAttr = layout.getBooleanTag("val", PageUtil.BOOLEAN_FALSE);
        _titleAttr =layout.getStringTag("text", null);
        String ls = (String) _titleAttr.getValue();

        // The widgets are built only on the first call. Later calls refresh only the text, tooltip
        // and value; style, border, inline, mode and group are read once.
        if (jbp == null) {
            AttrValue av = layout.getStringTag("style");
            String type = (String) av.getValue();
            av = layout.getBooleanTag("showborder", PageUtil.BOOLEAN_TRUE);
            _border = ((Boolean) av.getValue()).booleanValue();
            
            av = layout.getBooleanTag("inline", PageUtil.BOOLEAN_FALSE);
            _inline = ((Boolean) av.getValue()).booleanValue();

            av = layout.getBooleanTag("modeinverse", PageUtil.BOOLEAN_FALSE);
            _modeInverse = ((Boolean) av.getValue()).booleanValue();

            // Any style other than "radio", including none, gives a check box.
            if ("radio".equals(type)) {
                toggle = new JRadioButton(ls);
            } else {
                toggle = new JCheckBox(ls);
            } 

            toggle.setHorizontalAlignment(SwingConstants.LEFT);
            toggle.addItemListener(new ToggleListener());
            toggle.setOpaque(true);

            jbp = new JPanel();

            interior = new JPanel();
            _contentList = new Vector();
            av = layout.getObjectArrayTag("content");
            Object  contentA[] = (Object[]) av.getValue();
            if (contentA != null) {
                av = layout.getObjectArrayTag("layout");
                Object layoutM[] = (Object[])av.getValue();

                Layout.setLayoutManager( interior, layoutM);

                _contentList = owner.addContent( interior, contentA);
            } else {
                // Without content there is nothing to place below the button, so the layout is
                // forced inline.
                interior = null;
                _inline = true;
                _contentList = new Vector();
            }

            // Inline puts the toggle and the content side by side, both top-aligned. Otherwise
            // they are stacked, and only the stacked form can take a border.
            if (_inline || interior == null) {
                jbp.setLayout(new BoxLayout(jbp, BoxLayout.X_AXIS));

                toggle.setAlignmentY(Component.TOP_ALIGNMENT);
                jbp.add(toggle);

                if (interior != null) {
                    interior.setLayout(new BoxLayout(interior, BoxLayout.X_AXIS));
                    interior.setAlignmentY(Component.TOP_ALIGNMENT);
                    jbp.add(interior);
                }
            } else {
                jbp.setLayout(new BoxLayout(jbp, BoxLayout.Y_AXIS));

                JPanel top = new JPanel();
                top.setAlignmentX(Component.LEFT_ALIGNMENT);
                top.setLayout(new BoxLayout(top, BoxLayout.X_AXIS));
                top.add(toggle);
                top.setBorder(new EmptyBorder(0,4,0,0));
                jbp.add(top);

                interior.setBorder(new EmptyBorder(6,6,6,6));
                interior.setAlignmentX(Component.LEFT_ALIGNMENT);
                jbp.add(interior);

                if (_border)
                    jbp.setBorder(new ToggleBorder(this, top, SwingConstants.LEFT));
            }

            av = layout.getBooleanTag("showmodified", PageUtil.BOOLEAN_TRUE);
            setGiveModifiedHint(((Boolean)av.getValue()).booleanValue());

            // c[1] is null when there is no content.
            Component c[] = new Component[2];
            c[0] = toggle;
            c[1] = interior;
            setComponents( c );
            
            // add to group if appropos
            av = layout.getStringTag("group");
            _groupName = (String)av.getValue();
            // If owner.getGroup finds no group for the name, the button is left ungrouped.
            addToGroup(_groupName);


            //Layout Manager
            AttrValue alignxAttr = layout.getFloatTag("alignx");
            AttrValue alignyAttr = layout.getFloatTag("aligny");
            Layout.setAlignment(jbp, alignxAttr, alignyAttr);
        }

        layout.setTip(toggle);
        toggle.setText(ls);
        // A pending user edit is not overwritten when the attributes are refreshed.
        if (!isModified())
            setValue(_valAttr.getValue());

        // if our sense of this button is reversed, do so here
        if( _modeInverse )
            setContentEnabledFlag( !(Boolean)_valAttr.getValue() );
    }

    // add our button to the group
    public void addToGroup(String groupName) {
        ButtonGroup group;

        group = owner.getGroup(groupName);
        if (group != null) {
            group.add(toggle);
        }
    }

    /**
     * Shared by all instances; it is non-null only while some setValueHandler call is running.
     */
    static String currentGroup  = null;
    boolean       fromSetValue   = false;
    protected boolean setValueHandler(Object value) {
        boolean selected = ((Boolean)value).booleanValue();

	// keep state of a set of the GUI coming from outside, not
	// from a listener, so that we can fire the listener for
	// the group if the setValue is coming from the group itself.
	fromSetValue = true;
	currentGroup = _groupName;
        toggle.setSelected( selected );
        // The button's actual state is read back, since it may not take the requested value, for
        // example when a ButtonGroup keeps a radio selected. Content follows the plain selected
        // state here regardless of _modeInverse.
        selected = toggle.isSelected();
        setContentEnabledFlag(selected);
	// Both flags are cleared so that later user clicks are handled by the listener again.
	currentGroup = null;
	fromSetValue = false;
        /* return false to replace the value in this control */
        return true;
    }

    public Object getValue() {
        // Reads the live button state, not _valAttr.
        return new Boolean(toggle.isSelected());
    }


// Panel control content....

    public void addContentComponent(Object c) {
        if (_contentList == null)
            _contentList = new Vector();

        _contentList.addElement(c);
    }


    /**
     * AbstractCtrl items whose canDisable is false are left as they are. Other Components always
     * follow enableFlag.
     */
    protected void setContentEnabledFlag(boolean enableFlag) {
        if (_contentList != null) {
            for (Enumeration e = _contentList.elements() ; e.hasMoreElements() ;) {
                Object o = e.nextElement();
                if (o instanceof AbstractCtrl) {
                    if( ((AbstractCtrl)o).canDisable() )
                        ((AbstractCtrl)o).setEnabledFlag(enableFlag);
                } else if (o instanceof Component) {
                    ((Component)o).setEnabled(enableFlag);
                }
            }
        }
    }

    /**
     * In normal mode content is enabled only when both the editor is enabled and the toggle is
     * selected. For example, enabled but unchecked gives content disabled.
     */
    protected void setEnabledFlag(boolean enableFlag) {
         if( !_modeInverse ) {

             toggle.setEnabled( enableFlag );
             boolean selected = toggle.isSelected();
             enableFlag = enableFlag && selected;              // enabling me is only half the job
             setContentEnabledFlag(enableFlag);
         }
         else {

              toggle.setEnabled( enableFlag );

              boolean selected = toggle.isSelected();
              enableFlag = enableFlag && !selected;              // enabling me is only half the job
              setContentEnabledFlag(enableFlag);
         }
    }

    // override set modified hint -- we put the hint on the check
    public void setModifiedHint( boolean flag ) {
	// Without a label control, the hint is shown by drawing the toggle's text blue when modified
	// and black otherwise.
	if ( hasLabelCtrl() ) {
            // defer to super for setting of label
            super.setModifiedHint( flag );
	} else {    
            if (flag)
                toggle.setForeground( Color.blue );
            else
                toggle.setForeground( Color.black );
            toggle.repaint();
	}
    }
}
