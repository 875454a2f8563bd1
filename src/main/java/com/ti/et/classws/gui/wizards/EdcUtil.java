package com.ti.et.classws.gui.wizards;

import com.ti.eps.content.dataModel.DataModelFactory;
import com.ti.eps.content.dataModel.DocumentDataModel;
import com.ti.eps.content.dataModel.EDCCompatabilityException;
import com.ti.eps.content.dataModel.qti.QTIParsingException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

/**
 * Utility methods for EDC documents.
 */
public class EdcUtil {
	private static final Logger LOG = Logger.getLogger(EdcUtil.class.getName());
	private EdcUtil(){
		
	}
	
	/**
	 * Reads an EDC file and returns a DocumentDataModel object. 
	 * @param inputFile the EDC file to read
	 * @return the data model for the EDC
	 */
	public static DocumentDataModel getDocumentDataModel(File inputFile) {
		DocumentDataModel edcDataModel = null;
		try {
			InputStream inputStream = new FileInputStream(inputFile);
			try {
				edcDataModel = DataModelFactory.unmarshallDocumentData(inputStream);
				inputStream.close();
			} catch (IOException e) {
				LOG.severe("IOException while parsing:"+inputFile.getAbsolutePath());
			} catch (QTIParsingException e) {
				LOG.severe("QTIParsingException while parsing:"+inputFile.getAbsolutePath());
			} catch (EDCCompatabilityException e) {
				LOG.severe("EDCCompatabilityException while parsing:"+inputFile.getAbsolutePath());
			}
			
		} catch (Exception e) {
			LOG.severe("Exception while parsing:"+inputFile.getAbsolutePath());
		}
		return edcDataModel;
	}
	/**
	 * Gets the program variable name from the document data model
	 * @param docDataModel an edc document data model 
	 * @return the program (app var) name
	 */
	public static String getAppVarName(DocumentDataModel docDataModel) {
		if (docDataModel == null) {
			throw new IllegalArgumentException("The document data model is invalid(null)");
		}
		return docDataModel.getChild(0).getAppVarName();
	}
	/**
	 * Creates the save app name from the app var name where the first
	 * character is always U
	 * @param programVarName app var name of the data model
	 * @return new app name where the use file is saved on the handheld
	 */
	public static String getUseFileAppVarName(String programVarName) {
		String saveName = "";
		if ((programVarName == null) || (programVarName.length() == 0)){
			throw new IllegalArgumentException("The app var name is invalid");
		}
		if (programVarName.length() <= 7) {
			saveName = "U" + programVarName.toUpperCase();
		} else {
			saveName = "U" + programVarName.substring(0,7).toUpperCase();
		}
		return saveName;
	}
}
