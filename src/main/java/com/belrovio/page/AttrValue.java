package com.belrovio.page;

/**
 * One tag's value. The ID is the page-model attribute the tag is bound to ("$name"), or null for
 * a literal.
 */
public class AttrValue {
    String      _id;
    Object      _value;

    public AttrValue(String id, Object value) {
        _id = id;
        _value = value;
    }

    public String getID() {
        return _id;
    }

    public Object getValue() {
        return _value;
    }

    // shuffle keeps the value of a written tag in step with its control
    public void setValue(Object value) {
        _value = value;
    }
}
