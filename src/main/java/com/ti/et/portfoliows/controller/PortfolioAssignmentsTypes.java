/*
 * Fixed set of short assignment-type codes with no data or behaviour.
 */
package com.ti.et.portfoliows.controller;

public enum PortfolioAssignmentsTypes {

		CF,SF,DF,QP,Summary,OT,PV;
	}
