package com.ti.et.portfoliows.model;

import java.util.List;

/**
 * A couple of interfaces to keep track of the fact that some stuff done is undoable
 */
public interface UndoableCellsModel
{
    int getUndoPointer(boolean undo_redo);
    List<Undoable> getUndoStack();
    List<Undoable> getRedoStack();
}
