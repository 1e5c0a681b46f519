package com.belrovio.page;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;
import java.util.function.Function;

/**
 * The tags of one page item. Every get...Tag returns an AttrValue, never null; a String tag
 * "$name" is bound to the owner's model attribute name.
 */
public class Layout {
    PageUI      _owner;
    Hashtable   _attrs;

    public Layout(PageUI owner, Hashtable attrs) {
        _owner = owner;
        _attrs = attrs;
    }

    // The model's value of a bound tag, the tag's own value otherwise; def stands in for a null.
    AttrValue getTag(String name, Object def) {
        Object v = _attrs.get(name);
        String id = null;
        if ((v instanceof String) && ((String) v).startsWith("$")) {
            id = ((String) v).substring(1);
            PageModel model = _owner.getPageModel();
            v = (model == null) ? null : model.getAttribute(id);
        }
        return new AttrValue(id, (v == null) ? def : v);
    }

    public AttrValue getStringTag(String name) {
        return getStringTag(name, null);
    }

    public AttrValue getStringTag(String name, String def) {
        AttrValue av = getTag(name, def);
        if (av.getValue() != null) {
            av.setValue(av.getValue().toString());
        }
        return av;
    }

    // The typed tags also take the value's text form, as a model loaded from text holds it.
    AttrValue getTypedTag(String name, Object def, Class type, Function<String, Object> fromText) {
        AttrValue av = getTag(name, def);
        if ((av.getValue() != null) && !type.isInstance(av.getValue())) {
            av.setValue(fromText.apply(av.getValue().toString().trim()));
        }
        return av;
    }

    public AttrValue getBooleanTag(String name, Boolean def) {
        return getTypedTag(name, def, Boolean.class, Boolean::valueOf);
    }

    public AttrValue getIntTag(String name, Integer def) {
        return getTypedTag(name, def, Integer.class, Integer::valueOf);
    }

    public AttrValue getFloatTag(String name) {
        return getTypedTag(name, null, Float.class, Float::valueOf);
    }

    public AttrValue getRectangleTag(String name, Rectangle def) {
        return getTag(name, def);
    }

    /** An Object[] (a Vector is turned into one) or null. */
    public AttrValue getObjectArrayTag(String name) {
        AttrValue av = getTag(name, null);
        if (av.getValue() instanceof Vector) {
            av.setValue(((Vector) av.getValue()).toArray());
        } else if (!(av.getValue() instanceof Object[])) {
            av.setValue(null);
        }
        return av;
    }

    public void setTip(JComponent c) {
        c.setToolTipText((String) getStringTag("tip").getValue());
    }

    /** {"box", "x"|"y"} gives a BoxLayout, {"flow"} a left FlowLayout; null leaves the manager. */
    public static void setLayoutManager(Container c, Object[] spec) {
        if (spec == null) {
            return;
        }
        if ("box".equals(spec[0])) {
            c.setLayout(new BoxLayout(c, "x".equals(spec[1]) ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
        } else if ("flow".equals(spec[0])) {
            c.setLayout(new FlowLayout(FlowLayout.LEFT));
        }
    }

    public static void setAlignment(JComponent c, AttrValue x, AttrValue y) {
        if (x.getValue() != null) {
            c.setAlignmentX(((Float) x.getValue()).floatValue());
        }
        if (y.getValue() != null) {
            c.setAlignmentY(((Float) y.getValue()).floatValue());
        }
    }
}
