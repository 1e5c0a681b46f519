/*
 * Builds one demo page from nested tag tables and shows it in a frame. The model prints every
 * attribute written into it, and one listener prints every command and answers a table's add
 * command. The two row pages go into the model's UI table before the main page is built, and the
 * model is set on the page before initAll, since bound "$" tags read it while the editors load.
 */
package com.belrovio.page.example;

import com.belrovio.page.PageModel;
import com.belrovio.page.PageUI;
import com.belrovio.page.TABLEeditor;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Opens one page that uses every editor, and prints what reaches the model and each command the
 * pages send. Here the example plays the host: it owns the model and answers the commands.
 */
public class PageExample {

    /**
     * Pairs alternate keys and values, so an odd count throws; Hashtable also rejects a null key
     * or value.
     */
    static Hashtable tags(Object... keysAndValues) {
        Hashtable h = new Hashtable();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            h.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return h;
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(PageExample::open);
    }

    static void open() {
        // List-valued attributes are held as the text that Deserializer reads back into rows; the
        // flags are Boolean objects.
        PageModel model = new PageModel(tags(
            "sites", "[[alpha.example, true], [beta.example, false]]",
            "filter", Boolean.TRUE, "strict", Boolean.TRUE, "lenient", Boolean.FALSE,
            "rules", "[[*.ads.example, deny, true]]", "defaults", Boolean.TRUE)) {
            // Every store from a control or from a dialog's OK passes here, so the console shows
            // each value reaching the model.
            public void setAttribute(String id, Object value) {
                super.setAttribute(id, value);
                System.out.println(id + " = " + value);
            }
        };

        // A non-std table's Add gets an empty row to fill in its cells.
        ActionListener commands = e -> {
            System.out.println("command " + e.getActionCommand());
            // The event's source is the table editor itself, as PageUI.performCommand passes the
            // control; its model must be a DefaultTableModel for this cast.
            if (TABLEeditor.ADD_CMD.equals(e.getActionCommand())) {
                ((DefaultTableModel) ((TABLEeditor) e.getSource()).getModel()).addRow(new Vector());
            }
        };

        // The row page of the std table: its hosts as a one-column list, and whether they are allowed.
        Hashtable rowPage = tags("layout", new Object[] { "box", "y" }, "content", new Object[] {
            tags("type", "TABLE", "val", "$hosts", "delimiter", ",", "visiblerows", "4",
                "columns", new Object[] { tags("header", "Host", "editor", "text") }),
            tags("type", "TOGGLEPANE", "val", "$allow", "text", "Allow") });
        // The two pages share one layout table but are separate panels, each building its own
        // controls; the sites table's column varnames "hosts" and "allow" match their "$" tags.
        for (String name : new String[] { "stdadd", "stdedit" }) {
            PageUI ui = new PageUI(rowPage);
            ui.addActionListener(commands);
            model.getUITable().put(name, ui);
        }

        // The "label" tag makes addContent place a JLabel ahead of the table.
        Hashtable sites = tags("type", "TABLE", "label", "Sites", "alignx", "0", "val", "$sites", "stdtable", Boolean.TRUE,
            "showedit", Boolean.TRUE, "addtitle", "Add site", "edittitle", "Edit site", "visiblerows", "4",
            "columns", new Object[] {
                tags("header", "Hosts", "varname", "hosts", "width", "220",
                    "unique", "These hosts are already listed."),
                tags("header", "Allow", "varname", "allow", "renderer", "boolean", "width", "60") });

        // Its columns carry "editor" tags, so PageTableModel makes each of them editable.
        Hashtable rules = tags("type", "TABLE", "val", "$rules", "visiblerows", "3", "columns", new Object[] {
                tags("header", "Pattern", "editor", "text", "renderer", "text", "width", "160"),
                tags("header", "Action", "editor", "combo", "items", new Object[] { "allow", "deny" }, "width", "80"),
                tags("header", "Log", "editor", "boolean", "renderer", "boolean", "width", "50") },
            "buttons", new Object[] { tags("text", "Clear", "cmd", "rules.clear", "type", "edit",
                "tip", "Sent to the page's listeners") });

        // The two radio switches share the group name "mode", so they take one ButtonGroup from
        // the page; the model starts with only "strict" true.
        Hashtable filter = tags("type", "TOGGLEPANE", "val", "$filter", "text", "Filter", "alignx", "0", "content",
            new Object[] { tags("type", "SWITCHBOARD", "switchalign", "center", "layout", new Object[] { "box", "y" },
                "switch", new Object[] {
                    tags("type", "TOGGLEPANE", "style", "radio", "group", "mode", "val", "$strict", "text", "Strict"),
                    tags("type", "TOGGLEPANE", "style", "radio", "group", "mode", "val", "$lenient", "text", "Lenient") },
                "content", new Object[] { rules }) });

        // The text field is a plain Component, added as it is; like the inverse pane in PageTest,
        // this pane starts checked with its content disabled.
        Hashtable defaults = tags("type", "TOGGLEPANE", "val", "$defaults", "text", "Use defaults",
            "alignx", "0", "inline", Boolean.TRUE, "modeinverse", Boolean.TRUE,
            "content", new Object[] { new JTextField("proxy.example:8080", 16) });

        PageUI page = new PageUI(tags("layout", new Object[] { "box", "y" },
            "content", new Object[] { sites, filter, defaults }));
        page.addActionListener(commands);
        // Without a model here, the "$" tags that initAll resolves would take their defaults and
        // user changes would not be stored.
        page.setPageModel(model);
        page.initAll();

        JFrame frame = new JFrame("Page example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(page);
        frame.pack();
        frame.setVisible(true);
    }
}
