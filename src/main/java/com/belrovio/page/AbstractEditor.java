package com.belrovio.page;

import java.awt.Component;

/**
 * A page item built from its layout tags; the subclass TYPEeditor serves the tag "type" TYPE.
 */
public abstract class AbstractEditor extends AbstractCtrl {

    /** Subclasses return their component after this has loaded the attributes. */
    public Component getEditor(PageUI owner, Layout layout) {
        this.owner = owner;
        this.layout = layout;
        updateAttrs();
        // the value just loaded is no user edit
        setModified(false);
        return null;
    }

    /** Loads the tags; the page runs it again when an attribute the item reads changes. */
    protected abstract void updateAttrs();

    protected void addWriter(AttrValue av) {
        _writers.addElement(av);
    }

    protected void addReader(AttrValue av) {
        _readers.addElement(av);
    }
}
