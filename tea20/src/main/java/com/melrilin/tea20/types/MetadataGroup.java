package com.melrilin.tea20.types;

import java.util.ArrayList;
import java.util.List;

/**
 * One record of a metadata group: its id, its date and its field values.
 */
public class MetadataGroup {

	private String id_ = "";
	private String date_ = "";
	private List<Pair<String>> fieldValues_ = new ArrayList<Pair<String>>();

	public MetadataGroup() {
	}

	public MetadataGroup(String id, String date, List<Pair<String>> fieldValues) {
		id_ = id;
		date_ = date;
		fieldValues_ = fieldValues;
	}

	public String getId() {
		return id_;
	}

	public String getDate() {
		return date_;
	}

	public List<Pair<String>> getFieldValues() {
		return fieldValues_;
	}
}
