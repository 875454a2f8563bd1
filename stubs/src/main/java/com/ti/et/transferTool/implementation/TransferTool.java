/* Stand-in for the host program's TransferTool (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.transferTool.implementation;

public class TransferTool {
}
