/*
 * Extracts plain text from Word, Excel, PowerPoint or PDF files, picking an Apache POI or PDFBox
 * extractor by the lowercased file extension, then optionally writes that text to a UTF-8 file and
 * returns it. main takes the input and output paths from the command line and passes them to
 * extract_data. Any exception is printed and turns into a null result. An unrecognised extension
 * also returns null and writes nothing.
 */
package com.melbelix.extractor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hslf.extractor.PowerPointExtractor;
import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.xslf.extractor.XSLFPowerPointExtractor;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.extractor.XSSFEventBasedExcelExtractor;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

public class Office_Alphabat_Data_Extractor extends Alphabat_Data_Extractor{
		public static String name = "Office_Alphabat_Data_Extractor";
		public static String extract_data(String infile,String outfile){
			try(InputStream fis = new FileInputStream(infile)){
				// Takes everything after the last dot, so "Report.DOCX" gives "docx". A name with
				// no dot yields the whole name, because lastIndexOf returns -1 and -1 plus one is
				// 0.
				String extension = infile.substring(infile.lastIndexOf(".")+1).toLowerCase();
				String text = null;
				if("doc".equals(extension)){
					WordExtractor wde = new WordExtractor(fis);
					text = wde.getText();
					wde.close();
				}
				else if("docx".equals(extension)){
					XWPFWordExtractor xwde = new XWPFWordExtractor(new XWPFDocument(fis));
					text = xwde.getText();
					xwde.close();
				}
				else if("xls".equals(extension)){
					ExcelExtractor excel = new ExcelExtractor(new HSSFWorkbook(fis));
					text = excel.getText();
					excel.close();
				}
				else if("xlsx".equals(extension)){
					// event-based extractor reads from the file path, not the stream
					XSSFEventBasedExcelExtractor excel = new XSSFEventBasedExcelExtractor(infile);
					text = excel.getText();
					// revert, not close: closing the package opened from the path saves it over the input
					excel.getPackage().revert();
				}
				else if("ppt".equals(extension)){
					PowerPointExtractor ppt = new PowerPointExtractor(fis);
					text = ppt.getText();
					ppt.close();
				}
				else if("pptx".equals(extension)){
					XSLFPowerPointExtractor xslfce = new XSLFPowerPointExtractor(new XMLSlideShow(fis));
					text = xslfce.getText();
					xslfce.close();
				}
				else if("pdf".equals(extension)){
					PDFTextStripper pdf = new PDFTextStripper();
					// PDFBox loads the document from the path, so the already opened stream fis is
					// not read in this branch.
					PDDocument document = PDDocument.load(new File(infile));
					text = pdf.getText(document);
					document.close();
				}
				// A null outfile skips writing but still returns the text. An existing output file
				// is truncated and overwritten.
				if(outfile!=null && text!=null){
					OutputStreamWriter writer_stream = new OutputStreamWriter(new FileOutputStream(outfile),"UTF-8");
					try(BufferedWriter writer = new BufferedWriter(writer_stream)){
						writer.write(text);
					}
				}
				return text;
			}
			catch(Exception e){
				e.printStackTrace();
				return null;
			}
		}
		
		public static void main(String []args){
			// Exactly two arguments are needed. Otherwise the usage line is printed and the
			// program exits with status zero.
			if(args.length!=2){
				System.out.println("java -jar Alphatbet_Data_Extractor.jar infile outfile");
				System.exit(0);
			}
			String infile = args[0];String outfile = args[1];
			// The returned text is discarded here. Failures show only as a printed stack trace.
			extract_data(infile,outfile);
		}
	}
