package com.belrovio.page;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import java.awt.Component;

/**
 * Renders every cell with one component: a label shows the value's text, a check box is checked
 * for true (a Boolean or its text). Selected rows take the table's selection colours.
 */
public class DefaultCellRenderer implements TableCellRenderer {
    JComponent                  _c;

    public DefaultCellRenderer(JComponent c) {
        _c = c;
        _c.setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        if (_c instanceof JLabel) {
            ((JLabel) _c).setText((value == null) ? "" : value.toString());
        } else if (_c instanceof AbstractButton) {
            ((AbstractButton) _c).setSelected(Boolean.valueOf(String.valueOf(value)).booleanValue());
        }
        _c.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        _c.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        return _c;
    }
}
