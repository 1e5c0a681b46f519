package com.belrovio.page;

import java.util.Hashtable;

/**
 * The attributes a page shows and edits, and the named pages (PageUI) its items may open.
 */
public class PageModel {
    Hashtable                   _attrs;
    Hashtable                   _uiTable;

    public PageModel(Hashtable attrs) {
        _attrs = attrs;
    }

    public Hashtable getAttributes() {
        return _attrs;
    }

    public Object getAttribute(String id) {
        return _attrs.get(id);
    }

    public void setAttribute(String id, Object value) {
        _attrs.put(id, value);
    }

    /**
     * Returns null once the values are saved, else the ids of the attributes to correct. The
     * values are already held here, so there is nothing more to save.
     */
    public Object[] saveAttributes() {
        return null;
    }

    public Hashtable getUITable() {
        if (_uiTable == null) {
            _uiTable = new Hashtable();
        }
        return _uiTable;
    }
}
