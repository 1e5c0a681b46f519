package com.belrovio.page;

import javax.swing.JLabel;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of every page item: loads its value, keeps the modified flag and its hint, and reports the
 * user's changes to the owner page.
 */
public abstract class AbstractCtrl {
    /** What _oldValue holds until a value is loaded, so no change is measured against it. */
    public static final Object INITVAL = new Object();

    // owner and layout are set by AbstractEditor.getEditor
    PageUI                      owner;
    Layout                      layout;
    protected Object            _oldValue = INITVAL;
    // the bound tags the control writes and reads, recorded by AbstractEditor
    Vector                      _writers = new Vector();
    Vector                      _readers = new Vector();
    boolean                     _modified;
    boolean                     _giveModifiedHint = true;
    // set by the page for an item with a "label" tag
    JLabel                      _labelCtrl;

    public void setValue(Object value) {
        setValueHandler(value);
        _oldValue = value;
        shuffle(value);
    }

    protected abstract boolean setValueHandler(Object value);

    public abstract Object getValue();

    protected abstract void setEnabledFlag(boolean enableFlag);

    /** Records the value in the attributes the control writes. */
    protected void shuffle(Object value) {
        for (Enumeration e = _writers.elements(); e.hasMoreElements();) {
            ((AttrValue) e.nextElement()).setValue(value);
        }
    }

    public void setModified(boolean flag) {
        _modified = flag;
        if (_giveModifiedHint) {
            setModifiedHint(flag);
        }
    }

    public boolean isModified() {
        return _modified;
    }

    public void setGiveModifiedHint(boolean flag) {
        _giveModifiedHint = flag;
    }

    /** The label control is drawn blue while the item is modified. */
    public void setModifiedHint(boolean flag) {
        if (_labelCtrl != null) {
            _labelCtrl.setForeground(flag ? Color.blue : Color.black);
            _labelCtrl.repaint();
        }
    }

    public boolean hasLabelCtrl() {
        return _labelCtrl != null;
    }

    /** An enclosing toggle pane leaves an item alone whose "candisable" tag is false. */
    public boolean canDisable() {
        return ((Boolean) layout.getBooleanTag("candisable", PageUtil.BOOLEAN_TRUE).getValue())
            .booleanValue();
    }

    /** The label, if any, names the first component. */
    protected void setComponents(Object[] components) {
        if ((_labelCtrl != null) && (components[0] instanceof Component)) {
            _labelCtrl.setLabelFor((Component) components[0]);
        }
    }

    /** Every change goes to the page, equal values included. */
    protected void firePropertyChange(String id, Object oldValue, Object newValue) {
        owner.ctrlChanged(this);
    }

    /** Whether a tag in attrs is bound to the attribute id. */
    static boolean binds(Vector attrs, String id) {
        for (Enumeration e = attrs.elements(); e.hasMoreElements();) {
            String bound = ((AttrValue) e.nextElement()).getID();
            if ((bound != null) && bound.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public Component getFocusComponent() {
        return null;
    }
}
