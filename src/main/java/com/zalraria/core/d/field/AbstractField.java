/*
 * Base for Field2 implementations that stores the tag, which stays -1 unless set, and the label.
 * It leaves decode and encode to subclasses and creates values as a SizedValue of the requested
 * length. Setters let the tag and label be assigned after the no-argument constructor.
 */
package com.zalraria.core.d.field;

import com.zalraria.core.exception.FieldException;
import com.zalraria.core.message.SizedValue;
import com.zalraria.core.message.Value;

public abstract class AbstractField implements Field2 {
    private int tag = -1;
    protected boolean enabled;
    private String label = null;

    public AbstractField() {
    }

    public AbstractField(int tag, String label) {
        this.tag = tag;
        this.label = label;
    }

    @Override
    public abstract int decode(Value<?> value, byte[] payload, int offset) throws FieldException;

    @Override
    public Value<?> createValue(int length) {
        return new SizedValue<>(length);
    }

    @Override
    public abstract byte[] encode(Value<?> value) throws FieldException;

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getTag() {
        return tag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
