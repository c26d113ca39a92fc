/*
 * Fluent builder that fills in a single SWT FormData. Each setter changes the same instance and
 * returns the builder, so calls can be chained in any order. When a setter is called twice for the
 * same edge, the later call wins. get() hands out that same instance.
 */
package com.quanotec.minetwin.application.utils;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Control;

public class FormDataBuilder {

    /**
     * Created once in the constructor and never replaced, so every chained call and get() work on
     * one object.
     */
    private FormData formData;

    public FormDataBuilder() {
        formData = new FormData();
    }
    /**
     * Returns the live object rather than a copy, so setters called after get() still change the
     * layout data that was handed out.
     */
    public FormData get() {
        return formData;
    }

    /**
     * A null control falls back to the numeric form with numerator 0, which attaches the top edge
     * at 0% of the parent plus the offset.
     */
    public FormDataBuilder top(Control control, int offset) {
        if (control == null)
            return top(0, offset);
        formData.top = new FormAttachment(control, offset);
        return this;
    }

    /**
     * The numerator is read over FormAttachment's default denominator of 100. For example, top(50,
     * 10) puts the top edge at half the parent's height plus 10 pixels.
     */
    public FormDataBuilder top(int numerator, int offset) {
        formData.top = new FormAttachment(numerator, offset);
        return this;
    }

    public FormDataBuilder bottom(Control control, int offset) {
        if (control == null)
            return bottom(0, offset);
        formData.bottom = new FormAttachment(control, offset);
        return this;
    }

    public FormDataBuilder bottom(int numerator, int offset) {
        formData.bottom = new FormAttachment(numerator, offset);
        return this;
    }

    public FormDataBuilder left(Control control, int offset) {
        if (control == null)
            return left(0, offset);
        formData.left = new FormAttachment(control, offset);
        return this;
    }

    public FormDataBuilder left(int numerator, int offset) {
        formData.left = new FormAttachment(numerator, offset);
        return this;
    }

    public FormDataBuilder right(Control control, int offset) {
        if (control == null)
            return right(0, offset);
        formData.right = new FormAttachment(control, offset);
        return this;
    }

    public FormDataBuilder right(int numerator, int offset) {
        formData.right = new FormAttachment(numerator, offset);
        return this;
    }

    /**
     * Sets the preferred width in pixels. The value is used only when the edge attachments leave
     * the width undetermined.
     */
    public FormDataBuilder width(int width) {
        formData.width = width;
        return this;
    }

    public FormDataBuilder height(int height) {
        formData.height = height;
        return this;
    }
}
