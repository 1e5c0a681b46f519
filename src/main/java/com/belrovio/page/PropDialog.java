package com.belrovio.page;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

/**
 * Modal dialog showing a page with OK and Cancel. OK saves the page's values through its model
 * and closes only when the model accepts them.
 */
public class PropDialog extends JDialog implements ActionListener {
    PageUI                      _page;
    PageModel                   _model;
    JButton                     _ok;

    public PropDialog(Frame owner, PageUI page, PageModel model) {
        super(owner, true);
        _page = page;
        _model = model;
        _ok = new JButton((String) PageUI.getGlobalAttr("g.ok.text"));
        JButton cancel = new JButton((String) PageUI.getGlobalAttr("g.cancel.text"));
        _ok.addActionListener(this);
        cancel.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(_ok);
        buttons.add(cancel);
        getContentPane().add(page, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(_ok);
    }

    /**
     * OK puts every control's current value into the model, an untouched default too, then
     * saves; the dialog stays open on the control writing the first attribute to correct.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == _ok) {
            for (Enumeration c = _page._ctrls.elements(); c.hasMoreElements();) {
                _page.store((AbstractCtrl) c.nextElement(), _model);
            }
            Object[] ids = _model.saveAttributes();
            if (ids != null) {
                for (Enumeration c = _page._ctrls.elements(); c.hasMoreElements();) {
                    AbstractCtrl ctrl = (AbstractCtrl) c.nextElement();
                    Component focus = ctrl.getFocusComponent();
                    if (AbstractCtrl.binds(ctrl._writers, (String) ids[0]) && (focus != null)) {
                        focus.requestFocusInWindow();
                    }
                }
                return;
            }
        }
        dispose();
    }
}
