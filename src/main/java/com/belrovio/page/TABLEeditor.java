/*
 * Builds a Swing table editor for a page layout. updateAttrs reads the layout tags once to create
 * the table, its column model, a scroll pane and an optional button bar. On every call it also
 * resolves the add and edit dialog UIs from the page model's UI table and reloads the value,
 * unless the user has already modified it. Values enter through setValue, which parses either a
 * Vector of rows or a delimited string into the table model, then picks a default selection and
 * refreshes which buttons are enabled. In "stdtable" mode the add and edit buttons open a
 * PropDialog backed by a StdRowModel, whose saveAttributes checks required and unique columns and
 * writes the row back; otherwise every button forwards a command to the owner through
 * performCommand.
 */
package com.belrovio.page;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Extends AbstractEditor; owner, layout, setModified, isModified, firePropertyChange, addWriter
 * and setComponents are inherited and used here only as the shown calls need them.
 */
public class TABLEeditor extends AbstractEditor {

    /**
     * Action commands passed to owner.performCommand when stdtable is off, so the owner carries
     * out add, edit and delete itself instead of the built-in dialogs.
     */
    public static final String ADD_CMD = ".table.add";
    public static final String EDIT_CMD = ".table.edit";
    public static final String DELETE_CMD = ".table.delete";

    /**
     * Kinds of custom button, taken from the "type" tag of each "buttons" entry; updateButtonState
     * uses them to decide whether a custom button needs a selected row, and while the table is
     * enabled it never touches NONE buttons.
     */
    static final int BUTTON_TYPE_NONE = 0;
    static final int BUTTON_TYPE_ADD = 1;
    static final int BUTTON_TYPE_EDIT = 2;
    static final int BUTTON_TYPE_DELETE = 3;

    // Containers
    AETable _table;
    /**
     * The outer panel is created once in updateAttrs, and its being non-null is what stops later
     * calls from rebuilding; the three standard buttons stay null when their show tag is false, so
     * every use checks for null.
     */
    JPanel _container;
    JButton _addButton;
    JButton _editButton;
    JButton _delButton;

    // Layout attributes
    AttrValue _valAttr;
    AttrValue _rendererAttr;
    AttrValue _editorAttr;
    AttrValue _addAttr;
    AttrValue _editAttr;
    AttrValue _deleteAttr;
    AttrValue _alignxAttr;
    AttrValue _alignyAttr;
    AttrValue _boundAttr;
    AttrValue _buttonsatAttr;
    AttrValue _delimiterAttr;
    AttrValue _addtextAttr;
    AttrValue _edittextAttr;
    AttrValue _deltextAttr;

    /**
     * One Hashtable per column from the "columns" tag; _columnLayout, _tableColumns, _varNames,
     * _unique and _widths are parallel arrays indexed the same way, and column i's model index is
     * also i.
     */
    Object[] _columns;
    Layout[] _columnLayout;
    /**
     * Column model built by hand and attached again by setModel after every model change, because
     * AETable turns off automatic column creation.
     */
    DefaultTableColumnModel _dtcm;
    TableColumn[] _tableColumns;

    TableModelListener _modelListener;
    /**
     * Maps column i to its key in a StdRowModel hashtable; _unique holds per-column messages,
     * where a non-empty entry makes the column unique and is also the error text shown when a
     * duplicate is saved.
     */
    String[] _varNames;
    String[] _unique;
    /**
     * Separator characters used by setValueHandler to split a string value into one-cell rows;
     * getValue joins a single column back into a string only when this is not "x", the layout
     * default.
     */
    String _delimiter;

    /**
     * Chosen by the "stdtable" tag (default false); it switches add, edit and delete between the
     * built-in dialog and row handling and the owner's commands.
     */
    boolean _isStdTable;

    /**
     * Names looked up in the page model's UI table, defaulting to "stdadd" and "stdedit"; each
     * resolved PageUI is kept in _addUI or _editUI once found.
     */
    String _addUIS;
    PageUI _addUI;
    String _addUITitle;

    String _editUIS;
    PageUI _editUI;
    String _editUITitle;

    /**
     * Raw entries of the "buttons" tag; _customButtons and _customButtonTypes are built from it in
     * the same order, so index i matches across all three.
     */
    Object[] _buttonsUI;
    JButton[] _customButtons;
    int[] _customButtonTypes;
    
    int _totalWidth;

    /**
     * Registered on whichever model setModel installs; any insert, removal or value change marks
     * the editor modified and fires the whole model as the new value under the val attribute id.
     */
    class ModelListener implements TableModelListener {
        public void tableChanged(TableModelEvent e) {
            setModified(true);
            firePropertyChange(_valAttr.getID(), null,
                _table.getModel());
        }
    }

    /**
     * Shared by every custom button; forwards the button's "cmd" action command to the owner with
     * this editor as the source and changes nothing in the table itself.
     */
    class ButtonAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            Object o = e.getSource();
            if ( o instanceof JButton ) {
                String cmd = ((JButton) o).getActionCommand();
                owner.performCommand(TABLEeditor.this, cmd);
            }
        }
    }

    /**
     * In stdtable mode, hands the add UI an empty StdRowModel flagged as an add and shows it in a
     * PropDialog, which saves through StdRowModel.saveAttributes; otherwise the owner handles
     * ADD_CMD. Either way the button state is refreshed afterwards.
     */
    class AddAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (_isStdTable) {
                Hashtable dataHash = new Hashtable();
                StdRowModel stdRowModel = new StdRowModel(dataHash, true);
                _addUI.setPageModel(stdRowModel);
                _addUI.initAll();

                PropDialog dialog = new PropDialog(
                        PageUtil.getRootFrame(owner), _addUI, stdRowModel);
                // A custom title is set only when "addtitle" is not empty; otherwise PropDialog
                // keeps whatever title it already has.
                if (!PageUtil.emptyString(_addUITitle)) {
                    dialog.setTitle(_addUITitle);
                }
                dialog.pack();
                PageUtil.placeWindow(owner, dialog);
                dialog.show();
            } else {
                owner.performCommand(TABLEeditor.this, ADD_CMD);
            }
            updateButtonState();
        }
    }

    /**
     * Does nothing without a selected row. In stdtable mode it copies the selected row into a
     * hashtable keyed by _varNames and opens the edit UI with a StdRowModel flagged as an edit, so
     * saving overwrites that row instead of adding one.
     */
    class EditAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            int i = _table.getSelectedRow();
            if (i >= 0) {
                if (_isStdTable) {
                    Vector data = ((PageTableModel)getModel()).getRow(i);
                    Hashtable dataHash;
                    _editUI.getLayoutAttrs();
                    dataHash = new Hashtable();
                    // Reads one element per configured column, so the row Vector must hold at
                    // least _varNames.length elements; null cells are left out of the hashtable
                    // rather than stored as null.
                    for (int j = 0; j < _varNames.length; ++j) {
                        Object o = data.elementAt(j);
                        if ( o != null ) {
                            dataHash.put(_varNames[j], o);
                        }
                    }
                    StdRowModel stdRowModel = new StdRowModel(dataHash, false);
                    _editUI.setPageModel(stdRowModel);
                    _editUI.initAll();
                    PropDialog dialog = new PropDialog(
                        PageUtil.getRootFrame(owner), _editUI, stdRowModel);
                    if (!PageUtil.emptyString(_editUITitle)) {
                        dialog.setTitle(_editUITitle);
                    }
                    dialog.pack();
                    PageUtil.placeWindow(owner, dialog);
                    dialog.show();
                } else {
                    owner.performCommand(TABLEeditor.this, EDIT_CMD);
                }
            }
        }
    }

    /**
     * Removes the selected row (stdtable mode) and moves the selection to the row above, or to the
     * new first row when row 0 was removed and rows remain. Example: deleting row 3 of 5 selects
     * row 2; deleting the only row leaves no selection, which disables edit and delete.
     */
    class DeleteAction implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            TableModel tm = _table.getModel();
            int i = _table.getSelectedRow();
            if (i >= 0) {
                if (_isStdTable) {
                    if ( tm instanceof PageTableModel ) {
                        PageTableModel ptm = (PageTableModel) tm;
                        ptm.removeRow(i);
                    }

                    // removeEditor discards the pending cell edit without writing it back, so that
                    // value is not stored into the row that has now moved up to index i.
                    if (_table.isEditing()) {
                        _table.removeEditor();
                    }

                    if (i >= 1) {
                        i--;
                        _table.setRowSelectionInterval(i, i);
                    } else if (tm.getRowCount() > 0) {
                        _table.setRowSelectionInterval(0, 0);
                    }
                } else {
                    owner.performCommand(TABLEeditor.this, DELETE_CMD);
                }
                updateButtonState();
            }
        }
    }

    /**
     * JTable limited to single-row selection with no column selection and no columns created from
     * the model, so the hand-built _dtcm alone defines the columns; double clicks are passed on to
     * MouseHelper.
     */
    class AETable extends JTable {

        public AETable() {
            super();
            setColumnSelectionAllowed(false);
            setAutoCreateColumnsFromModel(false);
            ListSelectionModel lsm = getSelectionModel();
            lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            addMouseListener(new MouseHelper());
        }

        /**
         * After the superclass has stored the edited value into the model, fires a change under
         * the val id with an empty string as the new value and marks the editor modified.
         */
        public void editingStopped(ChangeEvent e) {
            super.editingStopped(e);
            TABLEeditor.this.firePropertyChange(_valAttr.getID(), null, "");
            setModified(true);
        }

        /**
         * When lineAdded is set and the selection event starts past row 0, reads getValueAt(i, 0)
         * for i up to the column count; if PageUtil.emptyString reports each one empty, row 0 is
         * removed from a DefaultTableModel. lineAdded is cleared whether or not a row was removed.
         */
        public void valueChanged(ListSelectionEvent e) {
            super.valueChanged(e);
            // delete incomplete line added
            if (lineAdded && (e.getFirstIndex() > 0)) {
                boolean deleteRow = true;
                for (int i = 0; i < getColumnCount(); i++) {
                    String s = (String)getValueAt(i,0);
                    if (!PageUtil.emptyString(s)) {
                        deleteRow = false;
                        break;
                    }
                }
                if (deleteRow) {
                    TableModel tm = getModel();
                    if (tm instanceof DefaultTableModel) {
                        ((DefaultTableModel)tm).removeRow(0);
                    }
                }
                lineAdded = false;
             }
        }
    }

    /**
     * PageModel over the hashtable that the add or edit UI fills in; _addFlag decides whether
     * saveAttributes inserts a new row or overwrites the selected one, and saveAttributes may turn
     * it on itself for an empty table.
     */
    class StdRowModel extends PageModel {
        boolean _addFlag;

        public StdRowModel(Hashtable hash, boolean add) {
            super(hash);
            _addFlag = add;
        }

        public void setAttribute(String id, Object value) {
            super.setAttribute(id, value);
        }

        /**
         * Returns null on success, or a one-element array holding the variable name of the first
         * column that is missing, an empty string, or a duplicate under its unique rule.
         */
        public Object[] saveAttributes() {
            // Just save values, don't set components
            int r = _table.getSelectedRow();
            int rc = _table.getRowCount();
            PageTableModel ptm = (PageTableModel) TABLEeditor.this.getModel();
            Hashtable hash = getAttributes();
            Vector v = new Vector();
            Object o;
            // Columns are checked in order and the first failure returns at once, so later columns
            // are not checked and nothing is written to the table.
            for (int i = 0; i < _varNames.length; ++i) {
                o = hash.get(_varNames[i]);
                if ( o == null ) {
                    return new Object[] { _varNames[i] };
                } else if ( o instanceof String &&
                    PageUtil.emptyString((String) o) ) {
                    return new Object[] { _varNames[i] };
                }

                if (!PageUtil.emptyString(_unique[i])) {
                    for (int j = 0; j < rc; ++j) {
                        // When editing, the row being edited (r) is skipped so an unchanged value
                        // does not clash with itself; when adding, every row counts. Values are
                        // compared with equals against the model's cell in the same column i.
                        if ((r != j) || _addFlag) {
                            if ( o.equals(ptm.getValueAt(j, i)) ) {
                                JOptionPane.showMessageDialog(
                                    PageUtil.getRootFrame(_container),
                                    _unique[i],
                                    PageUtil.getErrorTitle(),
                                    JOptionPane.ERROR_MESSAGE);
                                return new Object[] { _varNames[i] };
                            }
                        }
                    }
                }
                v.addElement(o);
            }

            // Without a selection, an empty table becomes an add at row 0 and a non-empty one
            // targets the last row. Example: rc = 4 and r = -1 give r = 3, so an edit overwrites
            // row 3.
            if ( r < 0 ) {
                if (rc == 0) {
                    r = 0;
                    _addFlag = true;
                } else {
                    r = rc - 1;
                }
            }

            // Adding appends when the table is empty or the target is the last row, and otherwise
            // inserts at r, ahead of the selected row. Example: rc = 5 and r = 2 insert at 2,
            // moving the old row 2 to 3; r = 4 appends and selects the new row 5.
            if (_addFlag) {
                if ((rc == 0) || ((r+1) >= rc)) {
                    ptm.addRow(v);
                    r = _table.getRowCount() - 1;
                } else {
                    ptm.insertRow(r, v);
                }
                updateButtonState();
            } else {
                ptm.setRow(r, v);
            }
            // The row just written is selected in both the add and the edit case, and the editor
            // is marked modified before returning success.
            _table.setRowSelectionInterval(r, r);
            TABLEeditor.this.setModified(true);
            return null;
        }
    }

    /**
     * Header renderer that draws each column header as a flat button with left-aligned text and no
     * margin; it ignores the value and state it is given and returns the same button, so the
     * header text is the one fixed in the constructor.
     */
    static class LeftJustifiedTableCellRenderer extends JButton
        implements TableCellRenderer {

        public LeftJustifiedTableCellRenderer(String text) {
            super(text);
            setHorizontalAlignment(JButton.LEFT);
            setHorizontalTextPosition(JButton.LEFT);
            setMargin(new Insets(0,0,0,0));
        }


	/**
	 * Returns the component to stamp out, based on the given table values
	 * 
	 * @param table table implementing the TableModel we are rendering
	 * @param value value of column's field
	 * @param isSelected boolean to indicate selection state
	 * @param hasFocus boolean to indicate focus on this cell
	 * @param row row location of cell value held in table's data model
	 * @param column column location of cell value held in table's data model
	 * @return this header button
	 */
        public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
                return this;
        }
    }

    /**
     * A double click acts as pressing the edit button, so EditAction runs with its own
     * selected-row check; nothing happens when the edit button is hidden, which is the default
     * because "showedit" defaults to false.
     */
    class MouseHelper extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                if (_editButton != null) {
                    _editButton.doClick();
                }
            }
        }
    }

    /**
     * Set when any column has an explicit "width" key, which turns off auto-resize so the
     * preferred widths hold; _widths stays 0 for columns without one.
     */
    boolean _widthFlag = false;
    int[] _widths;

    /**
     * After the superclass setup, passes _valAttr to addWriter and returns the outer panel rather
     * than the table, so the buttons and the scroll pane are placed as one component.
     */
    public Component getEditor(PageUI page, Layout layout) {
        super.getEditor(page, layout);
        addWriter(_valAttr);
        return _container;
    }

    /**
     * Focus goes to the add button first, then edit, then the first custom button, and falls back
     * to the table when no button exists; the delete button is never chosen.
     */
    public Component getFocusComponent() {
        if (_addButton != null) {
            return _addButton;
        }
        if (_editButton != null) {
            return _editButton;
        }
        if ((_customButtons != null) && (_customButtons.length > 0)) {
            return _customButtons[0];
        }
        return _table;
    }


    /**
     * Only "val" is read on every call; all other tags are read once, while _container is null,
     * and later calls reuse the components already built. Each call still sets the tooltip, looks
     * up missing dialog UIs, stretches the columns if needed and reloads the value.
     */
    protected void updateAttrs() {
        _valAttr = layout.getStringTag("val");

        if (_container == null) {
            _addAttr = layout.getBooleanTag("showadd", 
                PageUtil.BOOLEAN_TRUE);
            _editAttr = layout.getBooleanTag("showedit", 
                PageUtil.BOOLEAN_FALSE);
            _deleteAttr = layout.getBooleanTag("showdelete", 
                PageUtil.BOOLEAN_TRUE);
            _alignxAttr = layout.getFloatTag("alignx");
            _alignyAttr = layout.getFloatTag("aligny");
            _boundAttr = layout.getRectangleTag("bounds", null);
            _buttonsatAttr = layout.getStringTag("buttonsat");
            _delimiterAttr = layout.getStringTag("delimiter", "x");
            // The button labels default to the global g.add.text, g.edit.text and g.delete.text
            // values when the layout gives no text of its own.
            String s = (String) PageUI.getGlobalAttr("g.add.text");
            _addtextAttr = layout.getStringTag("addtext", s);
            s = (String) PageUI.getGlobalAttr("g.edit.text");
            _edittextAttr = layout.getStringTag("edittext", s);
            s = (String) PageUI.getGlobalAttr("g.delete.text");
            _deltextAttr = layout.getStringTag("deltext", s);
            AttrValue av = layout.getObjectArrayTag("buttons");
            _buttonsUI = (Object[]) av.getValue();

            av = layout.getStringTag("addui", "stdadd");
            _addUIS = (String) av.getValue();
            av = layout.getStringTag("editui", "stdedit");
            _editUIS = (String) av.getValue();

            av = layout.getBooleanTag("stdtable", PageUtil.BOOLEAN_FALSE);
            _isStdTable = ((Boolean) av.getValue()).booleanValue();

            // Visible row count (default 8), used only to set the scroll pane's minimum height.
            av = layout.getIntTag("visiblerows", new Integer(8));
            int visibleRows = ((Integer) av.getValue()).intValue();

            _delimiter = (String)_delimiterAttr.getValue();

            _container = new JPanel();
            av = layout.getStringTag("title", null);
            String title = (String) av.getValue();
            if ( title != null ) {
                _container.setBorder(new TitledBorder(title));
            }

            av = layout.getStringTag("addtitle");
            _addUITitle = (String) av.getValue();
            av = layout.getStringTag("edittitle");
            _editUITitle = (String) av.getValue();

            _container.setLayout(new BorderLayout());

            _table = new AETable();
            _modelListener = new ModelListener();

            av = layout.getObjectArrayTag("columns");
            _columns = (Object[]) av.getValue();
            _columnLayout = new Layout[_columns.length];
            _dtcm = new DefaultTableColumnModel();
            _dtcm.setColumnSelectionAllowed(false);
            _tableColumns = new TableColumn[_columns.length];

            _varNames = new String[_columns.length];
            _unique = new String[_columns.length];
            _widths = new int[_columns.length];

            // For each column: header renderer, optional renderer and editor chosen by name,
            // varname, unique rule and optional width; the identifier is the column index as a
            // string, and model index i ties the column to column i of the PageTableModel.
            for (int i = 0; i < _columns.length; i++) {
                _columnLayout[i] = new Layout(owner,
                    (Hashtable)_columns[i]);
                _tableColumns[i] = new TableColumn(i);

                av = _columnLayout[i].getStringTag("header");

                _tableColumns[i].setHeaderRenderer(new
                    LeftJustifiedTableCellRenderer((String)av.getValue()));

                av = _columnLayout[i].getStringTag("renderer");
                s = (String) av.getValue();
                if (!PageUtil.emptyString(s)) {
                    TableCellRenderer tre = getCellRenderer(s);
                    if (tre != null) {
                        _tableColumns[i].setCellRenderer(tre);
                    }
                }

                av = _columnLayout[i].getStringTag("editor");
                s = (String)av.getValue();
                if (!PageUtil.emptyString(s)) {
                    // The column's "items" tag is passed as the editor arguments; for "combo"
                    // these become the drop-down entries.
                    TableCellEditor tce = getCellEditor(s,
                        _columnLayout[i].getObjectArrayTag("items").getValue());
                    if (tce != null) {
                        _tableColumns[i].setCellEditor(tce);
                    }
                }

                av = _columnLayout[i].getStringTag("varname");
                _varNames[i] = (String) av.getValue();

                av = _columnLayout[i].getStringTag("unique");
                _unique[i] = (String) av.getValue();

                // A width is applied only when the column's raw hashtable has a "width" key;
                // columns without one keep TableColumn's default preferred width.
                if (((Hashtable)_columns[i]).containsKey("width")) {
                    _widthFlag = true;
                    av = _columnLayout[i].getIntTag("width",
                        new Integer(100));
                    _widths[i] = ((Integer) av.getValue()).intValue();

                    _tableColumns[i].setPreferredWidth(_widths[i]);
                }

                _tableColumns[i].setIdentifier(String.valueOf(i));
                _dtcm.addColumn(_tableColumns[i]);
            }

            if (_widthFlag) {
                _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            }

            // PageTableModel is built from the column layouts; setModel attaches the change
            // listener and the hand-built column model to the table.
            PageTableModel ptm = new PageTableModel(_columnLayout);
            setModel(ptm);

            JScrollPane scrollpane;
            boolean addFlag = ((Boolean) _addAttr.getValue()).booleanValue();
            boolean editFlag = ((Boolean) _editAttr.getValue()).booleanValue();
            boolean deleteFlag = ((Boolean) _deleteAttr.getValue()).booleanValue();
            JPanel bContainer = new JPanel();

            // The button bar is created only when at least one standard button is shown or custom
            // buttons are configured; otherwise the table fills the whole panel.
            if (addFlag || deleteFlag || editFlag || (_buttonsUI != null)) {
                String buttonsAt = (String) _buttonsatAttr.getValue();
                boolean northOrSouth = true;

                // Only "east" (in any case) places the bar to the right with buttons stacked
                // vertically; any other value, or none, puts it below the table as a row.
                if ("east".equalsIgnoreCase(buttonsAt)) {
                    buttonsAt = BorderLayout.EAST;
                    northOrSouth = false;
                } else {
                    buttonsAt = BorderLayout.SOUTH;
                }

                if (northOrSouth) {
                    bContainer.setLayout(new BoxLayout(bContainer,
                        BoxLayout.X_AXIS));
                    bContainer.setBorder(new EmptyBorder(6, 6, 0, 6));
                    // Leading horizontal glue pushes the buttons of a south bar to the right; an
                    // east bar gets trailing vertical glue instead, which keeps its buttons at the
                    // top.
                    bContainer.add(Box.createHorizontalGlue());
                } else {
                    bContainer.setLayout(new BoxLayout(bContainer,
                        BoxLayout.Y_AXIS));
                    bContainer.setBorder(new EmptyBorder(0, 6, 0, 6));
                }

                if (addFlag) {
                    bContainer.add(_addButton = new JButton(
                        (String) _addtextAttr.getValue()));
                    _addButton.addActionListener(new AddAction());
                    PageUtil.stepSize(_addButton, PageUtil.BUTTON_MIN,
                        PageUtil.BUTTON_MAX);
                    // 6 by 6 rigid areas keep a fixed gap between buttons in either direction.
                    bContainer.add(Box.createRigidArea(new Dimension(6, 6)));
                }

                if (editFlag) {
                    bContainer.add(_editButton = new JButton(
                        (String) _edittextAttr.getValue()));
                    _editButton.addActionListener(new EditAction());
                    PageUtil.stepSize(_editButton, PageUtil.BUTTON_MIN,
                        PageUtil.BUTTON_MAX);
                    bContainer.add(Box.createRigidArea(new Dimension(6, 6)));
                }

                if (deleteFlag) {
                    bContainer.add(_delButton = new JButton(
                        (String) _deltextAttr.getValue()));
                    _delButton.addActionListener(new DeleteAction());
                    PageUtil.stepSize(_delButton, PageUtil.BUTTON_MIN,
                        PageUtil.BUTTON_MAX);
                }

                if (_buttonsUI != null) {
                    _customButtons = new JButton[_buttonsUI.length];
                    _customButtonTypes = new int[_buttonsUI.length];

                    ButtonAction bl = new ButtonAction();
                    bContainer.add(Box.createRigidArea(new Dimension(6, 6)));
                    Layout attr;
                    String bType;

                    for (int i = 0; i < _buttonsUI.length; i++) {
                        attr = new Layout(owner,
                            (Hashtable) _buttonsUI[i]);
                        _customButtons[i] = new JButton(
                            (String) attr.getStringTag("text").getValue());
                        _customButtons[i].setActionCommand(
                            (String) attr.getStringTag("cmd").getValue());
                        _customButtons[i].addActionListener(bl);
                        bType = (String) attr.getStringTag("type").getValue();

                        // Any unknown or missing "type" maps to BUTTON_TYPE_NONE, leaving the
                        // button's enabled state alone while the table is enabled.
                        if ("add".equals(bType)) {
                            _customButtonTypes[i] = BUTTON_TYPE_ADD;
                        } else if ("edit".equals(bType)) {
                            _customButtonTypes[i] = BUTTON_TYPE_EDIT;
                        } else if ("delete".equals(bType)) {
                            _customButtonTypes[i] = BUTTON_TYPE_DELETE;
                        } else {
                            _customButtonTypes[i] = BUTTON_TYPE_NONE;
                        }

                        PageUtil.stepSize(_customButtons[i],
                            PageUtil.BUTTON_MIN, PageUtil.BUTTON_MAX);
                        bContainer.add(_customButtons[i]);
                        bContainer.add(Box.createRigidArea(
                            new Dimension(6, 6)));
                        attr.setTip(_customButtons[i]);
                    }
                }

                if (!northOrSouth) {
                    bContainer.add(Box.createVerticalGlue());
                }

                _container.add(buttonsAt, bContainer);
            }

            // The minimum size is the total preferred column width by visibleRows times the row
            // height. Example: three 100-pixel columns and the default 8 rows of 16 pixels give
            // 300 by 128.
            scrollpane = new JScrollPane(_table);
            scrollpane.getViewport().setBackground(java.awt.Color.white);
            scrollpane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            Dimension d = new Dimension(
                _dtcm.getTotalColumnWidth(),
                visibleRows * _table.getRowHeight());
            scrollpane.setMinimumSize(d);
            _container.add(scrollpane, BorderLayout.CENTER);

            Layout.setAlignment(_container, _alignxAttr, _alignyAttr);
            // A "bounds" rectangle fixes the minimum, preferred and maximum size to its width and
            // height; without it the minimum size is converted to grid units with integer division
            // plus one, so 300 pixels with a unit of 8 gives 37 + 1 = 38 units.
            Rectangle r = (Rectangle) _boundAttr.getValue();
            if (r != null) {
                d = new Dimension(r.width, r.height);
                _container.setMinimumSize(d);
                _container.setPreferredSize(d);
                _container.setMaximumSize(d);
            } else {
                d = _container.getMinimumSize();
                int[] minSize = new int[2];
                minSize[0] = (d.width / PageUtil.getUnitX()) +1;
                minSize[1] = (d.height / PageUtil.getUnitY()) +1;
                PageUtil.stepSize(_container, minSize, PageUtil.LIST_MAX);
            }

            // Hidden buttons are passed as null entries, and the custom buttons as their whole
            // array or null.
            setComponents(new Object[] { _table, scrollpane, _container,
                _addButton, _editButton, _delButton, _customButtons });
        }

        layout.setTip(_table);

        // While either dialog UI is still null, it is looked up again by name on each call, so a
        // UI that appears in the page model later is still found.
        if ((_addUI == null) || (_editUI == null)) {
            // get ui from uitable
            PageModel model = owner.getPageModel();
            if ( model != null ) {
                if ( _addUI == null ) {
                    Hashtable uiTable = model.getUITable();
                    if ( uiTable != null ) {
                        _addUI = (PageUI) uiTable.get(_addUIS);
                    }
                }

                if ( _editUI == null ) {
                    Hashtable uiTable = model.getUITable();
                    if ( uiTable != null ) {
                        _editUI = (PageUI) uiTable.get(_editUIS);
                    }
                }
            }
        }

        // A width of 0 means the table has not been laid out yet, so columns are stretched only
        // once the table is wider than the total column width.
        Dimension d = _table.getSize();
        if ((d.width != 0) && (_dtcm.getTotalColumnWidth() < d.width)) {
            _table.sizeColumnsToFit(true);
        }

        // Only an unmodified editor reloads from val, so user edits survive repeated updateAttrs
        // calls. The string is deserialized first: a Vector result is used as rows, and anything
        // else falls back to treating the raw string as delimited text.
        if (!isModified()) {
            String v = (String)_valAttr.getValue();
            Object tableData = Deserializer.deserializeObject(v);
            if ( tableData instanceof Vector ) {
                setValue(tableData);
            } else {
                setValue(v);
            }
        }
    }

    /**
     * Moves the change listener from the old model to the new one, and sets _dtcm again after each
     * model change so the table keeps its hand-built columns.
     */
    public final void setModel(TableModel dataModel) {
        TableModel tm = _table.getModel();

        if (tm != null) {
            tm.removeTableModelListener(_modelListener);
        }

        _table.setModel(dataModel);
        _table.setColumnModel(_dtcm);

        dataModel.addTableModelListener(_modelListener);
    }

    public final TableModel getModel() {
        return _table.getModel();
    }

    public final void setValue(Object anObject) {
        setValueHandler(anObject);

        shuffle(_table.getModel());
        _table.repaint();
    }

    /**
     * A Vector is used as the rows as given. A String is split by StringTokenizer, which treats
     * each character of _delimiter as a separator and skips empty tokens, into one-cell rows:
     * "a,b,,c" with "," gives [[a],[b],[c]]. An empty string gives no rows, and other types leave
     * the data unchanged, though selection and buttons are still updated.
     */
    protected boolean setValueHandler(Object s) {
        Vector data = null;
        TableModel tm = _table.getModel();
    
        // check to see if s is a Vector
        if ( s instanceof Vector ) {
            data = (Vector) s;
        } else if ( s instanceof String ) {
            data = new Vector();
            Vector r;
    
            if (!PageUtil.emptyString((String)s)) {
                StringTokenizer st = new StringTokenizer((String)s, _delimiter);
    
                while (st.hasMoreTokens()) {
                    r = new Vector(1);
                    r.addElement(st.nextToken());
                    data.addElement(r);
                }
            } 
        }
    
        if ( data != null ) {
            // For a model other than PageTableModel, values are written cell by cell, so that
            // model must already have enough rows and columns; a PageTableModel replaces its data
            // at once through setData.
            if ( !(tm instanceof PageTableModel)) {
                int rowCount = data.size();
                Vector row;
                int colCount;
                int j;
    
                for (int i = 0; i < rowCount; i++) {
                    row = (Vector) data.elementAt(i);
                    colCount = row.size();
                    for (j = 0; j < colCount; j++) {
                        tm.setValueAt(row.elementAt(j), i, j);
                    }
                }
            } else {
                ((PageTableModel) tm).setData(data);
            }
        }

        defaultSelection();
        updateButtonState();
        return true;
    }

    /**
     * With rows present, no selection becomes row 0 and a selection past the end moves to the last
     * row (5 rows with index 7 selected gives 4); an empty table is left as it is.
     */
    public final void defaultSelection() {
        int selection;

        int rowCount = _table.getRowCount();
        if (rowCount > 0) {
            selection = _table.getSelectedRow();
            if (selection < 0) {
                _table.setRowSelectionInterval(0, 0);
            } else if (rowCount <= selection) {
                _table.setRowSelectionInterval(
                    rowCount -1, rowCount -1);
            }
        }
    }


    /**
     * A PageTableModel gives a joined string from singleColToString when it has one column and the
     * delimiter is not "x", and its row Vector otherwise; any other model is copied cell by cell
     * into a Vector of row Vectors.
     */
    public Object getValue() {
        TableModel model = _table.getModel();

        int rowCount = model.getRowCount();
        int colCount = model.getColumnCount();

        if ( model != null ) {
            if ( model instanceof PageTableModel ) {
                Vector v = ((PageTableModel) model).getData();
                if ((!"x".equals(_delimiter)) && (colCount == 1)) {
                    return PageTableModel.singleColToString(v, _delimiter);
                } else {
                    return v;
                }
            } else {
                Vector v = new Vector(rowCount);
                for (int i = 0; i < rowCount; ++i) {
                    Vector rowV = new Vector(colCount);
                    for (int j = 0; j < colCount; ++j) {
                        rowV.addElement(model.getValueAt(i, j));
                    }
                    v.addElement(rowV);
                }
                return v;
            }
        }

        return new Vector();
    }

    /**
     * Disabling the table also disables every button, because updateButtonState checks the table's
     * enabled state first.
     */
    protected void setEnabledFlag(boolean b) {
        _table.setEnabled(b);
        updateButtonState();
    }

    /**
     * While the table is enabled, add buttons are always on and edit and delete buttons, standard
     * or custom, need a selected row; while it is disabled, every button is turned off, including
     * NONE custom buttons.
     */
    public void updateButtonState() {
        int select = _table.getSelectedRow();
        if (_table.isEnabled()) {
            if ( _addButton != null ) {
                _addButton.setEnabled(true);
            }

            if ( _editButton != null ) {
                if ( select < 0 ) {
                    _editButton.setEnabled(false);
                } else {
                    _editButton.setEnabled(true);
                }
            }

            if ( _delButton != null ) {
                if ( select < 0 ) {
                    _delButton.setEnabled(false);
                } else {
                    _delButton.setEnabled(true);
                }
            }

            if (_customButtons != null) {
                for (int i = 0; i < _customButtons.length; i++) {
                    switch (_customButtonTypes[i]) {
                        case BUTTON_TYPE_ADD:
                            _customButtons[i].setEnabled(true);
                            break;
                        case BUTTON_TYPE_EDIT:
                            if ( select < 0 ) {
                                _customButtons[i].setEnabled(false);
                            } else {
                                _customButtons[i].setEnabled(true);
                            }
                            break;
                        case BUTTON_TYPE_DELETE:
                            if ( select < 0 ) {
                                _customButtons[i].setEnabled(false);
                            } else {
                                _customButtons[i].setEnabled(true);
                            }
                            break;
                    }
                }
            }
        } else {
            if ( _addButton != null ) {
                _addButton.setEnabled(false);
            }

            if ( _editButton != null ) {
                _editButton.setEnabled(false);
            }

            if ( _delButton != null ) {
                _delButton.setEnabled(false);
            }

            if (_customButtons != null) {
                for (int i = 0; i < _customButtons.length; i++) {
                    _customButtons[i].setEnabled(false);
                }
            }
        }
    }


    /**
     * Returns the cell renderer for the given renderer name.
     * @return the cell renderer
     */
    protected TableCellRenderer getCellRenderer(String name) {
        // "text" renders through a multi-line label that wraps at 100, and "boolean" through a
        // check box.
        if ("text".equals(name)) {
            JLabel label = new JLabel();
            MultilineLabelUI ui = new MultilineLabelUI();
            ui.setWrap(100);
            label.setUI(ui);
            return new DefaultCellRenderer(label);
        } else if ("boolean".equals(name)) {
            return new DefaultCellRenderer(new JCheckBox());
        } else {
            // unknown names fall back to a plain label
            return new DefaultCellRenderer(new JLabel());
        }
    }

    /**
     * Passes null arguments, so a "combo" editor made this way has no items.
     */
    protected TableCellEditor getCellEditor(String name) {
        return getCellEditor(name, null);
    }

    /**
     * "combo" takes its item array from args (no items when null). Unknown names return null,
     * leaving the column's default editor.
     */
    protected TableCellEditor getCellEditor(String name, Object args) {
        if ("text".equals(name)) {
            return new DefaultCellEditor(new JTextField(""));
        } else if ("boolean".equals(name)) {
            return new DefaultCellEditor(new JCheckBox());
        } else if ("combo".equals(name)) {
            // Non-null arguments must be an Object[]; each element becomes one combo item in array
            // order.
            Object[] itemList = (args == null) ? new Object[0] : (Object[]) args;
            JComboBox box = new JComboBox();
            for (int i = 0; i < itemList.length; ++i) {
                box.addItem(itemList[i]);
            }
            return new DefaultCellEditor(box);
        } else {
            return null;
        }
    }

    /**
     * Read and cleared by AETable.valueChanged to decide whether an empty row 0 should be removed.
     */
    boolean lineAdded = false;
}
