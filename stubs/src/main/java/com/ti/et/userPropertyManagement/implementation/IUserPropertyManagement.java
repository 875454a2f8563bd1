/* Stand-in for the host program's IUserPropertyManagement (the maker's code, not available): only the members that this tree calls. */
package com.ti.et.userPropertyManagement.implementation;

public class IUserPropertyManagement {
}
