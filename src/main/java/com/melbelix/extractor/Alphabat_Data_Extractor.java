/*
 * Base type whose static extract_data stub always returns null.
 */
package com.melbelix.extractor;

public abstract class Alphabat_Data_Extractor {

	public static String name = "Alphabat_Data_Extractor";
	public static String extract_data(String infile,String outfile){
		return null;
	}
}
