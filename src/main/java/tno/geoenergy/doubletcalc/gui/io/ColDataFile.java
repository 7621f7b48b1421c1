/*
 * Writes tabular numeric results to an .xlsx sheet or a CSV file. The output starts with the
 * inherited header lines, then a column header row, then one row per data index. Data is held
 * column-major: each inner list of filedata is one column, and optional rowdataheader lists add
 * leading label columns. Callers construct an instance, call setData, then call the inherited
 * write, which picks writeXlsx or writeCSV; both writers lay out the same grid.
 */
package tno.geoenergy.doubletcalc.gui.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ColDataFile extends DataFile {

	String title;
	/**
	 * Column-major: filedata.get(j).get(i) is column j, row i, and the row count is taken from the
	 * size of the first column.
	 */
	List<List<Double>> filedata;
	List<String> filedataheader;
	/**
	 * Each inner list is one label column placed before the data columns and indexed by the same
	 * row index as filedata.
	 */
	List<List<String>> rowdataheader;

	public ColDataFile(String filetype, String title) {
		this.filetype = filetype;
		this.title = title;
		setHeader(title);
		this.filedataheader = new ArrayList<String>();
		this.filedata = new ArrayList<List<Double>>();
		this.rowdataheader = new ArrayList<List<String>>();
	}

	/**
	 * Leaves filetype and fileheader unset, so setHeader must be called before addXlsxSheet or
	 * addCSVSection, and write cannot be used until filetype is assigned.
	 */
	public ColDataFile(String title) {
		this.title = title;
		this.filedataheader = new ArrayList<String>();
		this.filedata = new ArrayList<List<Double>>();
		this.rowdataheader = new ArrayList<List<String>>();
	}

	/**
	 * The header replaces the previous one, but data columns are appended, so a second call adds
	 * columns after those already held.
	 */
	public void setData(List<String> header, List<List<Double>> data) {
		filedataheader = header;
		filedata.addAll(data);
	}

	public void setData(List<String> header, List<List<String>> rowheader, List<List<Double>> data) {
		filedataheader = header;
		rowdataheader = rowheader;
		filedata.addAll(data);
	}

	@Override
	public void writeXlsx(File file) throws FileNotFoundException, IOException {
		Workbook workbook = new XSSFWorkbook();
		addXlsxSheet(workbook);
		// Both are closed, stream first, whether or not the write succeeds.
		try (workbook; FileOutputStream fileOut = new FileOutputStream(file)) {
			workbook.write(fileOut);
		}
	}

	/**
	 * Adds one sheet, named after the title, to a workbook the caller owns, so several instances
	 * can share one workbook.
	 */
	void addXlsxSheet(Workbook workbook) {
		int rowNum = 0;
		Sheet sheet = workbook.createSheet(title);
		for (String s : fileheader) {
			Row row = sheet.createRow(rowNum++);
			row.createCell(0).setCellValue(s);
		}

		// rowNum carries on from the fileheader lines, so the column header row sits directly
		// below them.
		Row row = sheet.createRow(rowNum++);
		for (int j = 0; j < filedataheader.size(); j++) {
			Cell cell = row.createCell(j);
			cell.setCellValue(filedataheader.get(j));
		}

		// one sheet row per data index, one column per data list
		for (int i = 0; i < filedata.get(0).size(); i++) {
			row = sheet.createRow(rowNum++);
			// jini shifts data columns past the label columns; e.g. with 2 label lists and 3 data
			// lists, cells 0-1 hold labels and cells 2-4 hold values.
			int jini = 0;
			if (!rowdataheader.isEmpty()) {
				jini = rowdataheader.size();
				for (int j = 0; j < rowdataheader.size(); j++) {
					Cell cell = row.createCell(j);
					cell.setCellValue(rowdataheader.get(j).get(i));
				}
			}
			for (int j = 0; j < filedata.size(); j++) {
				Cell cell = row.createCell(j + jini);
				cell.setCellValue(filedata.get(j).get(i));
			}
		}
	}

	/**
	 * Uses the same layout as addXlsxSheet, as text: each fileheader line on its own line, then
	 * the comma-joined header row and data rows; values go through Double.toString, so 0.0001
	 * appears as 1.0E-4.
	 */
	void addCSVSection(StringBuffer Strbuf) {
		String SEP = ",";
		for (String s : fileheader) {
			Strbuf.append(s + "\n");
		}
		StringJoiner sj = new StringJoiner(SEP, "", "\n");
		for (String s : filedataheader) {
			sj.add(s);
		}
		Strbuf.append(sj.toString());

		// one line per data index, one column per data list
		for (int i = 0; i < filedata.get(0).size(); i++) {
			sj = new StringJoiner(SEP, "", "\n");
			if (!rowdataheader.isEmpty()) {
				for (int j = 0; j < rowdataheader.size(); j++) {
					sj.add(rowdataheader.get(j).get(i));
				}
			}
			for (List<Double> col : filedata) {
				sj.add(Double.toString(col.get(i)));
			}
			Strbuf.append(sj.toString());
		}
	}

	@Override
	public void writeCSV(File file) throws FileNotFoundException, IOException {
		StringBuffer Strbuf = new StringBuffer();
		addCSVSection(Strbuf);
		// getBytes encodes with the platform default charset.
		byte[] byteDataOut = Strbuf.toString().getBytes();
		try (FileOutputStream StreamOut = new FileOutputStream(file)) {
			StreamOut.write(byteDataOut);
		}
	}

}
