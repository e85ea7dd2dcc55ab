package com.lanmetra.util;

import java.io.File;

public class FileUtils {

	/** The text after the file name's last dot, or "" when it has none. */
	public static String getExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	/** The length of the file at path; 0 when there is no path or no file. */
	public static long getFileLength(String path) {
		return path == null ? 0 : new File(path).length();
	}

}
