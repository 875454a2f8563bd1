package com.ti.et.reviewws;

import com.ti.eps.nav.host.session.UserSession;
import com.ti.et.assessment.ItemModel;

/**
 * A listener interface that allows classes to be notified of key Quickpoll monitoring events.
 */
public interface QuickPollMonitoringListener {

    /**
     * Called when the Quickpoll has been successfully sent to a student.
     * @param user the student
     */
    void userSentQP(UserSession user);
    
    /**
     * Called when Review starts waiting on responses to a Quickpoll
     *
     * @param qpInfo contains information about the Quickpoll that has starting monitoring
     */
    void startQPInfo(QuickPollStartEvent qpInfo);

    /**
     * Called when Review has quit watching on response to a Quickpoll
     */
    void stopQP();

    /**
     * Quickpoll question types.
     */
    public enum QPType {

	QP_MC_SR("choice", "QP-MC", ItemModel.ItemType.MULTIPLE_CHOICE_SINGLE, "MultipleChoice"), 
	QP_MC_MR("choices", "QP-MC", ItemModel.ItemType.MULTIPLE_CHOICE_MULTI, "MultpleChoice"), 
	QP_OR("text", "QP-OR", ItemModel.ItemType.OPEN_RESPONSE, "OpenResponse"), 
	QP_EQ("equation", "QP-EQ", ItemModel.ItemType.EQUATION_RESPONSE, "EquationExpression"), 
	QP_EQ_SYW("promptequation", "QP-EQ", ItemModel.ItemType.EQUATION_RESPONSE, "EquationExpression"), 
	QP_CP("point", "QP-CP", ItemModel.ItemType.COORDINATE_RESPONSE, "CoordPointsLists"), 
	QP_LS("list", "QP-LS", ItemModel.ItemType.LIST_RESPONSE, "CoordPointsLists-Lists"), 
	QP_LS_COL("column", "QP-LS", ItemModel.ItemType.LIST_RESPONSE, "CoordPointsLists-Lists"),
	QP_CE("chemistry", "QP-CE", ItemModel.ItemType.CHEMISTRY_RESPONSE, "Chemistry"), 
	QP_EX("expression", "QP-EX", ItemModel.ItemType.EXPRESSION_RESPONSE, "EquationExpression-Expression"), 
	QP_EX_SYW("promptexpression", "QP-EX", ItemModel.ItemType.EXPRESSION_RESPONSE, "EquationExpression-Expression"), 
	QP_EX_TOL("value", "QP-EX", ItemModel.ItemType.EXPRESSION_RESPONSE, "EquationExpression-Expression"),
	QP_IL("text", "QP-IL", ItemModel.ItemType.LABEL_ON_IMAGE, "Image-Label"),
	QP_IP_SR("text", "QP-IP", ItemModel.ItemType.POINT_ON_IMAGE_MCSR, "Image-PointOn"),
	QP_IP_MR("text", "QP-IP", ItemModel.ItemType.POINT_ON_IMAGE_MCMR, "Image-PointOn"),
	QP(null, "QP", null, null);

	
	private final String responseFormatName;
	private final String qpTypeString;
	private final ItemModel.ItemType itemType;
	private final String qpCompleteName; 

	/**
	 * Private constructor used to create the QPType values
	 * 
	 * @param responseFormatName
	 * @param qpTypeString
	 * @param itemType
	 * @param qpCompleteName 
	 */
	QPType(String responseFormatName, String qpTypeString, ItemModel.ItemType itemType, String qpCompleteName) {
	    this.responseFormatName = responseFormatName;
	    this.qpTypeString = qpTypeString;
	    this.itemType = itemType;
	    this.qpCompleteName = qpCompleteName;
	}

	public String getResponseFormatName() {
	    return responseFormatName;
	}

	public ItemModel.ItemType getItemType() {
	    return itemType;
	}
	
	/**
	 * Returns the type of QP described in the contents of the .tns file
	 * 
	 * @return .tns file qp type
	 */
	public String getQPTypeString() {
	    return qpTypeString;
	}

	/**
	 * Returns the QPType for the specific response
	 * 
	 * @param responseFormat
	 * @return the QPType for the specific response
	 */
	public static QPType getQPType(String responseFormat) {
	    QPType qpType = QP; // QP is default for any unknown type
	    for (QPType t : values()) {
		if (t.getResponseFormatName() != null && t.getResponseFormatName().equalsIgnoreCase(responseFormat)) {
		    qpType = t;
		    break;
		}
	    }
	    return qpType;
	}

	/**
	 * Returns the QPType for the specific item type
	 * 
	 * @param qpType the item type
	 * @return the QPType for the specific item type
	 */
	public static QPType getQPType(ItemModel.ItemType qpType) {
	    QPType returnType = QP; // QP is default for any unknown type
	    for (QPType t : values()) {
		if (t.getItemType() == qpType) {
		    returnType = t;
		    break;
		}
	    }
	    return returnType;

	}
	
	/**
	 * @return the qpCompleteName
	 */
	public String getQPCompleteName() {
	    return qpCompleteName;
	}
    }

}
