/*
 * A summary row for a quick poll assignment; it reuses the assignment summary item and only swaps
 * in the quick poll event type label.
 */
package com.ti.et.portfoliows.model;

import com.ti.eps.nav.exports.INavDataStoreService;
import com.ti.eps.nav.host.MessageUtils;
import com.ti.et.portfoliows.PortfolioApplication;

import java.math.BigDecimal;

public class QuickPollSummaryPortfolioItem extends AssignmentSummaryPortfolioItem
{

  /**
   * Looked up once when the class loads and shared by every instance.
   */
  static final String EVENT_TYPE_NAME = MessageUtils.lookupMessage("studentPortfolioView.tablePortfolio.quickPollEventColumn.name");


  QuickPollSummaryPortfolioItem(int assignmentID, BigDecimal studentId, INavDataStoreService navDSService, PortfolioApplication parent)
  {
    super(assignmentID, studentId, navDSService, parent);
    eventType = EVENT_TYPE_NAME;
  }


}
