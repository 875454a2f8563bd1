/* Stand-in for the host's assessment engine: identifies one answer (a choice or a distinct response) of a question. */
package com.ti.et.assessment;

import java.io.Serializable;
import java.util.UUID;

public class AnswerId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ItemId itemId;
    private final UUID id;

    public AnswerId(ItemId itemId, UUID id) {
        this.itemId = itemId;
        this.id = id;
    }

    public ItemId getItemId() {
        return itemId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnswerId && id.equals(((AnswerId) o).id) && itemId.equals(((AnswerId) o).itemId);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return itemId + "/" + id;
    }
}
