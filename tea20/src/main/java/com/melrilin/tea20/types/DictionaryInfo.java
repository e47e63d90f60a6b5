package com.melrilin.tea20.types;

/**
 * A dictionary of the listener: its id, its file name and whether it holds black words.
 */
public class DictionaryInfo {

	private String id_ = "";
	private String fileName_ = "";
	private boolean blackWord_ = false;

	public DictionaryInfo(String id, String fileName, boolean blackWord) {
		id_ = id;
		fileName_ = fileName;
		blackWord_ = blackWord;
	}

	public String getId() {
		return id_;
	}

	public String getFileName() {
		return fileName_;
	}

	public boolean isBlackWord() {
		return blackWord_;
	}
}
