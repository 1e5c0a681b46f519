/*
 * Drives built pages through their Swing controls and checks the model values, modified hints and
 * enabling that follow, then checks Layout's tag readers and Deserializer directly. Each page is
 * built by Pages.page from a model and items, and controls are found by their index in _ctrls,
 * which follows the order the items are built in, an enclosing item before its content.
 */
package com.belrovio.page;

import static com.belrovio.page.Pages.page;
import static com.belrovio.page.Pages.tags;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class PageTest {

    @Test
    public void pageLoadsBoundValuesAndWritesUserChangesBack() {
        // The model holds the text "true", yet the toggle below starts selected, so the text form
        // is accepted.
        PageModel model = new PageModel(tags("on", "true"));
        PageUI page = page(model,
            tags("type", "TOGGLEPANE", "val", "$on", "label", "Enable", "text", "On"),
            tags("type", "TOGGLEPANE", "text", "$on"));
        TOGGLEPANEeditor on = (TOGGLEPANEeditor) page._ctrls.elementAt(0);
        TOGGLEPANEeditor reader = (TOGGLEPANEeditor) page._ctrls.elementAt(1);
        // The label is the page's first component because addContent adds it before the editor.
        JLabel label = (JLabel) page.getComponent(0);
        assertTrue(on.toggle.isSelected());
        // Black because getEditor clears the modified flag after loading.
        assertEquals(Color.black, label.getForeground());

        on.toggle.doClick();
        // The click stores the control's Boolean value, not text, under "on".
        assertEquals(Boolean.FALSE, model.getAttribute("on"));
        assertTrue(on.isModified());
        assertEquals(Color.blue, label.getForeground());
        // the item that reads "on" loaded it again
        assertEquals("false", reader.toggle.getText());
    }

    @Test
    public void togglePaneEnablesItsContentAndGroupsRadios() {
        JTextField field = new JTextField();
        PageModel model = new PageModel(tags("a", Boolean.TRUE));
        PageUI page = page(model,
            tags("type", "TOGGLEPANE", "val", "$check", "text", "Check", "content", new Object[] { field }),
            tags("type", "TOGGLEPANE", "style", "radio", "group", "g", "val", "$a", "text", "A"),
            tags("type", "TOGGLEPANE", "style", "radio", "group", "g", "val", "$b", "text", "B"));
        TOGGLEPANEeditor check = (TOGGLEPANEeditor) page._ctrls.elementAt(0);
        TOGGLEPANEeditor a = (TOGGLEPANEeditor) page._ctrls.elementAt(1);
        TOGGLEPANEeditor b = (TOGGLEPANEeditor) page._ctrls.elementAt(2);
        // "$check" is absent from the model, so the pane starts unchecked with its content
        // disabled; this pane, with no "inline" tag, is framed by a ToggleBorder.
        assertTrue(check.jbp.getBorder() instanceof TOGGLEPANEeditor.ToggleBorder);
        assertFalse(field.isEnabled());

        check.toggle.doClick();
        assertTrue(field.isEnabled());
        assertTrue(check.isModified());
        // Storing creates the attribute "check", which the model did not hold.
        assertEquals(Boolean.TRUE, model.getAttribute("check"));

        assertTrue(a.toggle.isSelected());
        b.toggle.doClick();
        assertFalse(a.toggle.isSelected());
        assertEquals(Boolean.TRUE, model.getAttribute("b"));
        // The radio deselected by the group reports a change too, and is marked modified.
        assertTrue(a.isModified());
    }

    @Test
    public void switchboardStacksSwitchesAndFollowsItsTogglePane() {
        JTextField field = new JTextField();
        PageUI page = page(new PageModel(new Hashtable()),
            tags("type", "TOGGLEPANE", "val", "true", "text", "Outer", "content", new Object[] {
                tags("type", "SWITCHBOARD", "switchalign", "right",
                    "switch", new Object[] { tags("type", "TOGGLEPANE", "style", "radio", "text", "S") },
                    "content", new Object[] { field }) }));
        // The outer pane is at index 0 and its switch after the switchboard, since addContent
        // records each editor before building its content.
        TOGGLEPANEeditor outer = (TOGGLEPANEeditor) page._ctrls.elementAt(0);
        SWITCHBOARDeditor board = (SWITCHBOARDeditor) page._ctrls.elementAt(1);
        TOGGLEPANEeditor sw = (TOGGLEPANEeditor) page._ctrls.elementAt(2);
        assertTrue(board._switchBoard.getBorder() instanceof SwitchBorder);
        GridBagConstraints gbc = ((GridBagLayout) board._switchBoard.getLayout()).getConstraints(board._switches);
        // "switchalign" "right" puts the switches in the top right corner of the board's grid.
        assertEquals(GridBagConstraints.NORTHEAST, gbc.anchor);
        assertTrue(sw.toggle.isEnabled() && field.isEnabled());

        // Unchecking the outer pane, whose "val" is the literal "true", disables the switch and
        // the board's content alike.
        outer.toggle.doClick();
        assertFalse(sw.toggle.isEnabled());
        assertFalse(field.isEnabled());
    }

    @Test
    public void toggleEnablingFollowsModeAndCanDisable() {
        JTextField plain = new JTextField();
        JTextField inverse = new JTextField();
        PageUI page = page(new PageModel(new Hashtable()),
            tags("type", "TOGGLEPANE", "text", "Plain", "content", new Object[] { plain,
                tags("type", "TOGGLEPANE", "text", "Fixed", "candisable", "false") }),
            tags("type", "TOGGLEPANE", "val", "true", "modeinverse", "true", "inline", "true",
                "text", "Inverse", "content", new Object[] { inverse }));
        TOGGLEPANEeditor normal = (TOGGLEPANEeditor) page._ctrls.elementAt(0);
        TOGGLEPANEeditor fixed = (TOGGLEPANEeditor) page._ctrls.elementAt(1);
        // "Fixed" sits inside "Plain", so it comes second; "Plain" has no "val" tag and starts
        // unchecked.
        TOGGLEPANEeditor inv = (TOGGLEPANEeditor) page._ctrls.elementAt(2);
        // enabling an unchecked pane leaves its content disabled
        normal.setEnabledFlag(true);
        assertFalse(plain.isEnabled());
        // canDisable is false for "Fixed", so the enclosing pane leaves its button enabled.
        assertTrue(fixed.toggle.isEnabled());
        normal.toggle.doClick();
        assertTrue(plain.isEnabled());
        normal.setEnabledFlag(false);
        assertFalse(plain.isEnabled());
        assertTrue(fixed.toggle.isEnabled());

        // The inline pane has no border, and with "modeinverse" its checked state leaves the
        // content disabled.
        assertNull(inv.jbp.getBorder());
        assertFalse(inverse.isEnabled());
        inv.toggle.doClick();
        assertTrue(inverse.isEnabled());
        // an inverse pane's button follows its own enabling, and disabling it disables its content
        inv.setEnabledFlag(false);
        assertFalse(inv.toggle.isEnabled() || inverse.isEnabled());
        inv.setEnabledFlag(true);
        assertTrue(inv.toggle.isEnabled() && inverse.isEnabled());
    }

    @Test
    public void tagsBindToTheModelAndTakeTextForms() {
        Vector list = new Vector();
        list.addElement("x");
        PageUI owner = new PageUI(new Hashtable());
        // All model values but the Vector are text, so each typed getter must convert them.
        owner.setPageModel(new PageModel(tags("n", "8", "f", "0.5", "b", "true", "v", list)));
        Layout l = new Layout(owner, tags("int", "$n", "float", "$f", "bool", "$b", "array", "$v",
            "missing", "$none", "literal", "text", "rect", new java.awt.Rectangle(1, 2, 3, 4)));

        AttrValue av = l.getIntTag("int", Integer.valueOf(1));
        assertEquals("n", av.getID());
        // "$n" gives the ID "n" and the Integer parsed from "8".
        assertEquals(Integer.valueOf(8), av.getValue());
        assertEquals(Float.valueOf(0.5f), l.getFloatTag("float").getValue());
        assertEquals(Boolean.TRUE, l.getBooleanTag("bool", Boolean.FALSE).getValue());
        assertEquals("x", ((Object[]) l.getObjectArrayTag("array").getValue())[0]);
        // "$none" is not in the model: the ID is still "none" but the value is the default.
        av = l.getStringTag("missing", "default");
        assertEquals("none", av.getID());
        assertEquals("default", av.getValue());
        av = l.getStringTag("literal");
        assertNull(av.getID());
        assertEquals("text", av.getValue());
        assertEquals(3, ((java.awt.Rectangle) l.getRectangleTag("rect", null).getValue()).width);
        // A missing array tag gives null rather than an empty array.
        assertNull(l.getObjectArrayTag("absent").getValue());

        Layout.setLayoutManager(owner, new Object[] { "box", "x" });
        assertEquals(BoxLayout.X_AXIS, ((BoxLayout) owner.getLayout()).getAxis());
        Layout.setLayoutManager(owner, new Object[] { "flow" });
        assertEquals(FlowLayout.LEFT, ((FlowLayout) owner.getLayout()).getAlignment());
        assertSame(owner.getGroup("g"), owner.getGroup("g"));
        assertNull(owner.getGroup(""));
    }

    @Test
    public void deserializerReadsListTextOnly() {
        // Surrounding spaces are trimmed, and the Vectors print back as the input text.
        assertEquals("[[alpha, true], [beta, false]]",
            Deserializer.deserializeObject(" [[alpha, true], [beta, false]] ").toString());
        // "[]" gives an empty Vector, not one holding an empty String.
        assertEquals(0, ((Vector) Deserializer.deserializeObject("[]")).size());
        // Only commas split elements; spaces inside one are kept after the trim of its ends.
        assertEquals("b c", ((Vector) Deserializer.deserializeObject("[a, b c]")).elementAt(1));
        assertNull(Deserializer.deserializeObject("alpha,beta"));
        // An unclosed list gives null, and so does text after the closing bracket: in "[a] b" the
        // list closes at index 2, not the last index 4.
        assertNull(Deserializer.deserializeObject("[a, b"));
        assertNull(Deserializer.deserializeObject("[a] b"));
        assertNull(Deserializer.deserializeObject(null));
    }
}
