/*
 * Tests the table control that a page builds from layout tags. The tests cover std tables that add
 * and edit rows through a dialog holding a row page, the row check that refuses bad hosts, where
 * rows land and how the selection moves on add and delete, command events from tables without std,
 * button enabling, loading and editing cells, and value text split at a delimiter. Each test
 * builds a page with the Pages helpers and takes the table as the page's first control. Dialog
 * tests click through invokeLater, poll for the window with showing, and use an empty onEdt to
 * wait until queued events have run.
 */
package com.belrovio.page;

import static com.belrovio.page.Pages.onEdt;
import static com.belrovio.page.Pages.page;
import static com.belrovio.page.Pages.showing;
import static com.belrovio.page.Pages.tags;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class TableTest {

    /** A std table of hosts and allow, with its row page under stdadd and stdedit, as a host sets it up. */
    static TABLEeditor stdTable(PageModel model) {
        // The row page holds a one-column table bound to $hosts and split at ",", and a toggle
        // bound to $allow; the std dialog edits these two values.
        PageUI row = new PageUI(tags("layout", new Object[] { "box", "y" }, "content", new Object[] {
            tags("type", "TABLE", "val", "$hosts", "delimiter", ",",
                "columns", new Object[] { tags("editor", "text") }),
            tags("type", "TOGGLEPANE", "val", "$allow", "text", "Allow") }));
        // One row page is registered under both stdadd and stdedit, so the add and edit dialogs
        // show the same controls.
        model.getUITable().put("stdadd", row);
        model.getUITable().put("stdedit", row);
        // The hosts column's unique tag holds the message text shown when a host repeats, which
        // the duplicate test reads back.
        return (TABLEeditor) page(model, tags("type", "TABLE", "val", "$sites", "stdtable", "true",
            "showedit", "true", "columns", new Object[] {
                tags("varname", "hosts", "unique", "Listed already"), tags("varname", "allow") }))
            ._ctrls.elementAt(0);
    }

    /**
     * Copies row i of the page table model into an array so that assertArrayEquals can compare
     * whole rows.
     */
    static Object[] row(TABLEeditor t, int i) {
        return ((PageTableModel) t.getModel()).getRow(i).toArray();
    }

    @Test
    public void stdTableAddsAndEditsRowsThroughItsDialog() throws Exception {
        PageModel model = new PageModel(tags("sites", "[[alpha, true]]"));
        TABLEeditor t = stdTable(model);

        // The click is queued on the event thread so that the test thread is free to poll with
        // showing while the dialog is open.
        SwingUtilities.invokeLater(() -> t._addButton.doClick());
        PropDialog add = showing(PropDialog.class);
        onEdt(() -> {
            ((TABLEeditor) add._page._ctrls.elementAt(0)).setValue("gamma,delta");
            add._ok.doClick();
        });
        // The empty run returns only after the events queued by the OK click have run, so the
        // dialog has closed before the asserts.
        onEdt(() -> { });
        assertFalse(add.isShowing());
        // The toggle was never clicked, so allow comes in as FALSE. The new row lands at index 1,
        // after alpha.
        assertArrayEquals(new Object[] { "gamma,delta", Boolean.FALSE }, row(t, 1));
        assertEquals("[[alpha, true], [gamma,delta, false]]", model.getAttribute("sites").toString());

        // a double click edits the selected row, its values loaded into the dialog
        t._table.setRowSelectionInterval(0, 0);
        // Row 0 is selected first, so a click with a count of two at (5,5) opens the edit dialog
        // for alpha.
        SwingUtilities.invokeLater(() -> t._table.dispatchEvent(
            new MouseEvent(t._table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
        PropDialog edit = showing(PropDialog.class);
        onEdt(() -> {
            TOGGLEPANEeditor allow = (TOGGLEPANEeditor) edit._page._ctrls.elementAt(1);
            // The toggle starts selected because alpha's allow is true, which shows that the row's
            // values were loaded into the dialog.
            assertTrue(allow.toggle.isSelected());
            allow.toggle.doClick();
            edit._ok.doClick();
        });
        // The edit replaces row 0 in place, so allow is now false and the row count stays at 2.
        assertArrayEquals(new Object[] { "alpha", Boolean.FALSE }, row(t, 0));
        assertEquals(2, t.getModel().getRowCount());
    }

    @Test
    public void stdRowCheckRefusesMissingEmptyAndDuplicateHosts() throws Exception {
        TABLEeditor t = stdTable(new PageModel(tags("sites", "[[alpha, true], [beta, false]]")));
        // With true (an add), a row with no hosts entry or an empty one is refused, and
        // saveAttributes returns the refused field's name.
        assertArrayEquals(new Object[] { "hosts" },
            t.new StdRowModel(tags("allow", Boolean.TRUE), true).saveAttributes());
        assertArrayEquals(new Object[] { "hosts" },
            t.new StdRowModel(tags("hosts", "", "allow", Boolean.TRUE), true).saveAttributes());

        Object[][] result = new Object[1][];
        // A duplicate opens an error message, so the check runs through invokeLater. The
        // one-element array lets the lambda hand back its result.
        SwingUtilities.invokeLater(() -> result[0] =
            t.new StdRowModel(tags("hosts", "beta", "allow", Boolean.TRUE), true).saveAttributes());
        JDialog message = showing(JDialog.class);
        // The message pane is the dialog's first content component, and its text is the hosts
        // column's unique tag.
        JOptionPane pane = (JOptionPane) message.getContentPane().getComponent(0);
        assertEquals("Listed already", pane.getMessage());
        assertEquals("Error", message.getTitle());
        // Disposing the message lets saveAttributes return; the empty run then waits until
        // result[0] is filled.
        onEdt(message::dispose);
        onEdt(() -> { });
        assertArrayEquals(new Object[] { "hosts" }, result[0]);
        // The refused duplicate added no row.
        assertEquals(2, t.getModel().getRowCount());

        // an edit may keep its own row's host
        t._table.setRowSelectionInterval(1, 1);
        // With false (an edit) and row 1 selected, its own host beta passes. The null return means
        // success, and row 1 is replaced with allow true.
        assertNull(t.new StdRowModel(tags("hosts", "beta", "allow", Boolean.TRUE), false).saveAttributes());
        assertArrayEquals(new Object[] { "beta", Boolean.TRUE }, row(t, 1));
        assertTrue(t.isModified());
    }

    @Test
    public void stdAddGoesAheadOfTheSelectionAndDeleteMovesIt() {
        TABLEeditor t = stdTable(new PageModel(tags("sites", "[[a, true], [b, true], [c, true]]")));
        // Rows a,b,c with row 0 selected: x goes in at 0, pushing a to 1, and the selection stays
        // on the new row 0.
        t._table.setRowSelectionInterval(0, 0);
        t.new StdRowModel(tags("hosts", "x", "allow", Boolean.TRUE), true).saveAttributes();
        assertEquals("x", row(t, 0)[0]);
        assertEquals("a", row(t, 1)[0]);
        assertEquals(0, t._table.getSelectedRow());

        // Rows are now x,a,b,c. With row 3 (c) selected, y lands at row 4 and becomes the selected
        // row.
        t._table.setRowSelectionInterval(3, 3);
        t.new StdRowModel(tags("hosts", "y", "allow", Boolean.TRUE), true).saveAttributes();
        assertEquals("y", row(t, 4)[0]);
        assertEquals(4, t._table.getSelectedRow());

        // Deleting b at row 2 moves c up to 2 and moves the selection to row 1 (a).
        t._table.setRowSelectionInterval(2, 2);
        t._delButton.doClick();
        assertEquals("c", row(t, 2)[0]);
        assertEquals(1, t._table.getSelectedRow());
        // Deleting x at row 0 moves a up to 0, and the selection stays at 0.
        t._table.setRowSelectionInterval(0, 0);
        t._delButton.doClick();
        assertEquals("a", row(t, 0)[0]);
        assertEquals(0, t._table.getSelectedRow());
    }

    @Test
    public void tableWithoutStdSendsCommandsToThePage() {
        // With no stdtable tag the table opens no dialog. The buttons tag adds a custom button
        // whose cmd is its action command.
        PageUI page = page(new PageModel(tags("rules", "[[a], [b]]")), tags("type", "TABLE", "val", "$rules",
            "showedit", "true", "columns", new Object[] { tags("header", "Rule") },
            "buttons", new Object[] { tags("text", "Clear", "cmd", "rules.clear") }));
        TABLEeditor t = (TABLEeditor) page._ctrls.elementAt(0);
        Vector<ActionEvent> events = new Vector<>();
        page.addActionListener(events::add);

        // Each click sends an ActionEvent to the page's listeners with the table as its source, in
        // the order clicked.
        t._addButton.doClick();
        t._editButton.doClick();
        t._delButton.doClick();
        t._customButtons[0].doClick();
        String[] commands = new String[events.size()];
        for (int i = 0; i < commands.length; i++) {
            commands[i] = events.elementAt(i).getActionCommand();
            assertSame(t, events.elementAt(i).getSource());
        }
        assertArrayEquals(new String[] { TABLEeditor.ADD_CMD, TABLEeditor.EDIT_CMD, TABLEeditor.DELETE_CMD,
            "rules.clear" }, commands);
        // The count is still 2, because add, edit and delete only sent commands and left the rows
        // as they were.
        assertEquals(2, t.getModel().getRowCount());
    }

    @Test
    public void buttonsEnableBySelectionAndTableState() {
        // The custom buttons are typed add and delete, plus one with no type, so the enable rules
        // of each type are checked against the built-in buttons.
        TABLEeditor t = (TABLEeditor) page(new PageModel(tags("rows", "[[a]]")), tags("type", "TABLE", "val", "$rows",
            "showedit", "true", "columns", new Object[] { tags("header", "Rule") },
            "buttons", new Object[] { tags("text", "Add", "type", "add"), tags("text", "Del", "type", "delete"),
                tags("text", "Other") }))._ctrls.elementAt(0);
        // Right after loading one row, edit, delete and the delete-typed custom button are all
        // enabled.
        assertTrue(t._editButton.isEnabled() && t._delButton.isEnabled() && t._customButtons[1].isEnabled());
        // With no selection, updateButtonState turns off edit, delete and the delete-typed button,
        // and leaves add and the add-typed button on.
        t._table.clearSelection();
        t._customButtons[2].setEnabled(false);
        t.updateButtonState();
        assertTrue(t._addButton.isEnabled() && t._customButtons[0].isEnabled());
        assertFalse(t._editButton.isEnabled() || t._delButton.isEnabled() || t._customButtons[1].isEnabled());
        // a button of no type is left as it is
        assertFalse(t._customButtons[2].isEnabled());

        t._table.setRowSelectionInterval(0, 0);
        // setEnabledFlag(false) turns the buttons off even while a row is selected.
        t.setEnabledFlag(false);
        assertFalse(t._addButton.isEnabled() || t._editButton.isEnabled() || t._customButtons[0].isEnabled());
    }

    @Test
    public void tableLoadsListTextIntoItsCellsAndTakesInCellEdits() {
        // The three columns are a text column with a width of 120, a boolean column, and a combo
        // column with items x and y.
        PageModel model = new PageModel(tags("rules", "[[a, true, x], [b, false, y]]"));
        TABLEeditor t = (TABLEeditor) page(model, tags("type", "TABLE", "val", "$rules", "columns", new Object[] {
            tags("editor", "text", "renderer", "text", "width", "120"),
            tags("editor", "boolean", "renderer", "boolean"),
            tags("editor", "combo", "items", new Object[] { "x", "y" }) }))._ctrls.elementAt(0);
        // getValue gives the rows back in the same list text they were loaded from.
        assertEquals("[[a, true, x], [b, false, y]]", t.getValue().toString());
        assertEquals(120, t._tableColumns[0].getPreferredWidth());
        DefaultCellEditor combo = (DefaultCellEditor) t._tableColumns[2].getCellEditor();
        assertEquals(2, ((JComboBox) combo.getComponent()).getItemCount());
        // the one-argument form gives a combo with no items
        combo = (DefaultCellEditor) t.getCellEditor("combo");
        assertEquals(0, ((JComboBox) combo.getComponent()).getItemCount());
        // The boolean renderer is a check box, selected for row 0's true.
        assertTrue(((JCheckBox) t._table.prepareRenderer(t._table.getCellRenderer(0, 1), 0, 1)).isSelected());
        // The text renderer hands back the same component each time. A long value wraps it to at
        // least two lines while its width stays within 100.
        JComponent text = (JComponent) t._table.getCellRenderer(0, 0)
            .getTableCellRendererComponent(t._table, "word", false, false, 0, 0);
        int line = text.getPreferredSize().height;
        t._table.getCellRenderer(0, 0).getTableCellRendererComponent(t._table,
            "several words that no hundred pixels can hold", false, false, 0, 0);
        assertTrue(text.getPreferredSize().height >= 2 * line);
        assertTrue(text.getPreferredSize().width <= 100);

        // Stopping the cell edit writes "c" into row 1 and through to the model's rules attribute,
        // and marks the table modified.
        t._table.editCellAt(1, 0);
        ((JTextField) t._table.getEditorComponent()).setText("c");
        t._table.getCellEditor().stopCellEditing();
        assertTrue(t.isModified());
        assertEquals("[[a, true, x], [c, false, y]]", model.getAttribute("rules").toString());
    }

    @Test
    public void valueTextSplitsAtTheDelimiterAndJoinsOnlyOneColumn() {
        Object[] oneColumn = { tags("header", "Host") };
        // Each val here is literal text rather than a $ reference, so the tables load the text
        // itself.
        PageUI page = page(new PageModel(new Hashtable()),
            tags("type", "TABLE", "val", "a,,b", "delimiter", ",", "columns", oneColumn),
            tags("type", "TABLE", "val", "a,b", "columns", oneColumn),
            tags("type", "TABLE", "val", "a;b", "delimiter", ";", "columns", new Object[] {
                tags("header", "A"), tags("header", "B") }));
        TABLEeditor joined = (TABLEeditor) page._ctrls.elementAt(0);
        // "a,,b" split at "," drops the empty piece and gives two rows. With one column, getValue
        // joins them back as "a,b".
        assertEquals(2, joined.getModel().getRowCount());
        assertEquals("a,b", joined.getValue());
        // The column has no editor tag, so its cells are not editable.
        assertFalse(joined.getModel().isCellEditable(0, 0));
        // the default delimiter "x" gives rows, as does a second column
        assertEquals("[[a,b]]", ((TABLEeditor) page._ctrls.elementAt(1)).getValue().toString());
        // "a;b" with two columns gives two rows whose second cell is null.
        assertEquals("[[a, null], [b, null]]", ((TABLEeditor) page._ctrls.elementAt(2)).getValue().toString());
        // Empty text loads no rows and joins back to the empty string.
        joined.setValue("");
        assertEquals(0, joined.getModel().getRowCount());
        assertEquals("", joined.getValue());
    }
}
