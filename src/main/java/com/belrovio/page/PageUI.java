package com.belrovio.page;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A page built from its layout: the "layout" tag sets the manager, each "content" item becomes
 * its editor. Values bound as "$name" come from the page model, and user changes go back into it.
 */
public class PageUI extends JPanel {
    static Properties           _globals = new Properties();

    Hashtable                   _layoutAttrs;
    PageModel                   _model;
    Vector                      _ctrls = new Vector();
    Hashtable                   _groups = new Hashtable();

    static {
        try (InputStream in = PageUI.class.getResourceAsStream("page.properties")) {
            _globals.load(in);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public PageUI(Hashtable layoutAttrs) {
        _layoutAttrs = layoutAttrs;
    }

    public Hashtable getLayoutAttrs() {
        return _layoutAttrs;
    }

    public void setPageModel(PageModel model) {
        _model = model;
    }

    public PageModel getPageModel() {
        return _model;
    }

    /**
     * Builds the page anew against the current model, dropping the controls and groups of a
     * previous build.
     */
    public void initAll() {
        removeAll();
        _ctrls.removeAllElements();
        _groups.clear();
        Layout l = new Layout(this, _layoutAttrs);
        Layout.setLayoutManager(this, (Object[]) l.getObjectArrayTag("layout").getValue());
        addContent(this, (Object[]) l.getObjectArrayTag("content").getValue());
        revalidate();
        repaint();
    }

    /**
     * A Hashtable item becomes the editor of its "type", after a JLabel when it has a "label"
     * tag; a Component is added as it is. Returns what was added, or null for null items.
     */
    public Vector addContent(Container c, Object[] items) {
        if (items == null) {
            return null;
        }
        Vector added = new Vector();
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof Hashtable) {
                Layout l = new Layout(this, (Hashtable) items[i]);
                String type = (String) l.getStringTag("type").getValue();
                AbstractEditor editor;
                try {
                    editor = (AbstractEditor) Class.forName("com.belrovio.page." + type + "editor")
                        .getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("no editor for type " + type, e);
                }
                String label = (String) l.getStringTag("label").getValue();
                if (label != null) {
                    // before getEditor, so the editor can name its component in the label
                    c.add(editor._labelCtrl = new JLabel(label));
                }
                _ctrls.addElement(editor);
                c.add(editor.getEditor(this, l));
                added.addElement(editor);
            } else if (items[i] instanceof Component) {
                c.add((Component) items[i]);
                added.addElement(items[i]);
            }
        }
        return added;
    }

    /** Radio toggles of one group name share this page's ButtonGroup; no name, no group. */
    public ButtonGroup getGroup(String name) {
        if (PageUtil.emptyString(name)) {
            return null;
        }
        ButtonGroup group = (ButtonGroup) _groups.get(name);
        if (group == null) {
            _groups.put(name, group = new ButtonGroup());
        }
        return group;
    }

    public static Border etchedBorder() {
        return BorderFactory.createEtchedBorder();
    }

    public static Object getGlobalAttr(String key) {
        return _globals.getProperty(key);
    }

    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    /** Hands the command to the page's action listeners, with the control as the source. */
    public void performCommand(AbstractCtrl ctrl, String cmd) {
        ActionListener[] listeners = getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(new ActionEvent(ctrl, ActionEvent.ACTION_PERFORMED, cmd));
        }
    }

    /** Puts the control's value into the model under each bound attribute it writes. */
    void store(AbstractCtrl ctrl, PageModel model) {
        for (Enumeration e = ctrl._writers.elements(); e.hasMoreElements();) {
            String id = ((AttrValue) e.nextElement()).getID();
            if (id != null) {
                model.setAttribute(id, ctrl.getValue());
            }
        }
    }

    /**
     * A control's change: its value goes into the model, and the other controls that read an
     * attribute it writes load their tags again.
     */
    void ctrlChanged(AbstractCtrl ctrl) {
        if (_model == null) {
            return;
        }
        store(ctrl, _model);
        for (Enumeration w = ctrl._writers.elements(); w.hasMoreElements();) {
            String id = ((AttrValue) w.nextElement()).getID();
            for (Enumeration e = _ctrls.elements(); e.hasMoreElements();) {
                AbstractEditor other = (AbstractEditor) e.nextElement();
                if ((other != ctrl) && AbstractCtrl.binds(other._readers, id)) {
                    other.updateAttrs();
                }
            }
        }
    }
}
