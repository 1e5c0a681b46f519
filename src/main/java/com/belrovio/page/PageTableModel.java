package com.belrovio.page;

import javax.swing.table.DefaultTableModel;

import java.util.Vector;

/**
 * Table model whose rows are Vectors, one column per column layout. Only columns with an
 * "editor" tag are editable.
 */
public class PageTableModel extends DefaultTableModel {
    boolean[]                   _editable;

    public PageTableModel(Layout[] columns) {
        super(0, columns.length);
        _editable = new boolean[columns.length];
        for (int i = 0; i < columns.length; i++) {
            _editable[i] = !PageUtil.emptyString((String) columns[i].getStringTag("editor").getValue());
        }
    }

    public boolean isCellEditable(int row, int column) {
        return _editable[column];
    }

    public Vector getRow(int i) {
        return (Vector) dataVector.elementAt(i);
    }

    public void setRow(int i, Vector row) {
        dataVector.setElementAt(row, i);
        fireTableRowsUpdated(i, i);
    }

    /** All rows; DefaultTableModel pads the short ones. */
    public void setData(Vector rows) {
        setDataVector(rows, columnIdentifiers);
    }

    public Vector getData() {
        return dataVector;
    }

    /** The first cells joined by the delimiter, e.g. "a,b"; a null cell adds nothing. */
    public static String singleColToString(Vector rows, String delimiter) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < rows.size(); i++) {
            Object o = ((Vector) rows.elementAt(i)).elementAt(0);
            if (i > 0) {
                sb.append(delimiter);
            }
            if (o != null) {
                sb.append(o);
            }
        }
        return sb.toString();
    }
}
