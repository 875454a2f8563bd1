/*
 * Contract for one reversible edit that can be undone and then redone.
 */
package com.ti.et.portfoliows.model;

public interface Undoable
{
  void undo();
  void redo();

}
