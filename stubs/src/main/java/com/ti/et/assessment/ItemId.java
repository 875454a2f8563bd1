/* Stand-in for the host's assessment engine: identifies a question: its widget GUID, a kind byte and the response's position in the widget (-1 for a widget with one response). */
package com.ti.et.assessment;

import java.io.Serializable;
import java.util.UUID;

public class ItemId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final UUID questionUUID;
    private final byte kind;
    private final int part;

    public ItemId(UUID questionUUID, byte kind, int part) {
        this.questionUUID = questionUUID;
        this.kind = kind;
        this.part = part;
    }

    public UUID getQuestionUUID() {
        return questionUUID;
    }

    /** The GUID as the document engine names its question widgets. */
    public String getGUIDforApplWrapper() {
        return questionUUID.toString();
    }

    /** The response's position in its widget, -1 when the widget has one response. */
    public int getPart() {
        return part;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemId)) {
            return false;
        }
        ItemId other = (ItemId) o;
        return questionUUID.equals(other.questionUUID) && kind == other.kind && part == other.part;
    }

    @Override
    public int hashCode() {
        return questionUUID.hashCode() * 31 + kind * 7 + part;
    }

    @Override
    public String toString() {
        return questionUUID + (part < 0 ? "" : "#" + part);
    }
}
