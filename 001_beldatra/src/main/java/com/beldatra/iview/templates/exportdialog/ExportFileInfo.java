package com.beldatra.iview.templates.exportdialog;

import com.beldatra.iview.util.CommonUtil;

import java.io.File;

public class ExportFileInfo {

		private String export_FileName = "";
		private String export_status = "";
		private String export_summary = "";
		/**
		 * Never assigned in this class, so it always stays empty.
		 */
		private String export_FilePath = "";

		/**
		 * @param fileNameWithPath path of the exported file, stored canonicalized
		 * @param status
		 * @param summary
		 */
		public ExportFileInfo(String fileNameWithPath,String status,String summary){
			// The status and summary are stored as given, null included; only the file name is
			// turned into a canonical path.
			this.export_status = status;
			File f = new File(fileNameWithPath);
			this.export_FileName = CommonUtil.getCanonicalizedPath(f);
			this.export_summary = summary;
		}

		/**
		 * @return the export_FileName
		 */
		public String getExport_FileName() {
			return export_FileName;
		}

		/**
		 * @param fileNameWithPath the export_FileName to set
		 */
		public void setExport_FileName(String fileNameWithPath) {
			// Stored as given, without the canonicalization the constructor applies, so paths set
			// here may differ in form from constructed ones.
			this.export_FileName = fileNameWithPath;
		}

		/**
		 * @return the export_status
		 */
		public String getExport_status() {
			return export_status;
		}

		/**
		 * @param export_Status the export_status to set
		 */
		public void setExport_status(String export_Status) {
			this.export_status = export_Status;
		}

		/**
		 * @return the export_summary
		 */
		public String getExport_summary() {
			return export_summary;
		}

		/**
		 * @param export_Summary the export_summary to set
		 */
		public void setExport_summary(String export_Summary) {
			this.export_summary = export_Summary;
		}
		
	}
