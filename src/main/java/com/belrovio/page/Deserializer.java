package com.belrovio.page;

import java.util.Vector;

/**
 * Reads the text that Vector.toString() writes, e.g. "[[alpha, true], [beta, false]]", back into
 * Vectors of trimmed Strings.
 */
public class Deserializer {
    String                      _text;
    int                         _pos;

    /** Any text that is not one whole list, and null, give null. */
    public static Object deserializeObject(String s) {
        if (s == null) {
            return null;
        }
        Deserializer d = new Deserializer();
        d._text = s.trim();
        if (!d._text.startsWith("[")) {
            return null;
        }
        Vector v = d.list();
        return (d._pos == d._text.length() - 1) ? v : null;
    }

    // Reads the list opening at _pos and leaves _pos on its ']'; null when it is not closed.
    Vector list() {
        Vector v = new Vector();
        StringBuffer item = new StringBuffer();
        boolean inner = false;
        for (_pos++; _pos < _text.length(); _pos++) {
            char c = _text.charAt(_pos);
            if (c == '[') {
                Vector l = list();
                if (l == null) {
                    return null;
                }
                v.addElement(l);
                inner = true;
            } else if ((c == ',') || (c == ']')) {
                String s = item.toString().trim();
                // "[]" is the empty list; an element that was a list is already added
                if (!inner && ((c == ',') || (s.length() > 0) || (v.size() > 0))) {
                    v.addElement(s);
                }
                item.setLength(0);
                inner = false;
                if (c == ']') {
                    return v;
                }
            } else {
                item.append(c);
            }
        }
        return null;
    }
}
