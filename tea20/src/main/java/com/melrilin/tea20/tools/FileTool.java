package com.melrilin.tea20.tools;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads text files.
 */
public class FileTool {

	/**
	 * The whole file, or null when it can't be read.
	 */
	public static String getContent(String path, String encoding) {
		String toReturn = null;
		try {
			toReturn = new String(Files.readAllBytes(Paths.get(path)), Charset.forName(encoding));
		} catch (IOException e) {
			System.err.println("[e!] can't read file: " + path);
		}
		return toReturn;
	}

	/**
	 * The file's lines less the blank ones, each trimmed; an empty array when it can't be read.
	 */
	public static String[] getLines(String path, String encoding) {
		List<String> toReturn = new ArrayList<String>();
		String content = getContent(path, encoding);
		if (content == null)
			return new String[0];
		for (String line : content.split("\r?\n")) {
			if (line.trim().length() != 0)
				toReturn.add(line.trim());
		}
		return toReturn.toArray(new String[0]);
	}
}
