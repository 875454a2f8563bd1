/* Stand-in for the host's device handle (the maker's code, not available): a handheld on the class network; the callers only pass it on. */
package com.ti.et.fileManagement.exports;

public interface IDevice {
}
