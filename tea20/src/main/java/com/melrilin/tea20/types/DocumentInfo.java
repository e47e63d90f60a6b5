package com.melrilin.tea20.types;

import java.util.ArrayList;
import java.util.List;

/**
 * An analysed document: its text and metadata, its keywords with weights, its topics with weights,
 * the topic each keyword was assigned to and its custom field values.
 */
public class DocumentInfo {

	private String id_ = "";
	private String title_ = "";
	private String date_ = "";
	private String content_ = "";
	private List<Pair<Integer>> keywords_ = new ArrayList<Pair<Integer>>();
	private List<Pair<Integer>> topics_ = new ArrayList<Pair<Integer>>();
	private List<Pair<String>> keywordTopicPairs_ = new ArrayList<Pair<String>>();
	private List<Pair<String>> customFieldValues_ = new ArrayList<Pair<String>>();

	public DocumentInfo() {
	}

	public DocumentInfo(String id, String title, String content, List<Pair<Integer>> keywords,
			List<Pair<Integer>> topics, List<Pair<String>> keywordTopicPairs) {
		this(id, title, "", content, keywords, topics, keywordTopicPairs, new ArrayList<Pair<String>>());
	}

	public DocumentInfo(String id, String title, String date, String content, List<Pair<Integer>> keywords,
			List<Pair<Integer>> topics, List<Pair<String>> keywordTopicPairs, List<Pair<String>> customFieldValues) {
		id_ = id;
		title_ = title;
		date_ = date;
		content_ = content;
		keywords_ = keywords;
		topics_ = topics;
		keywordTopicPairs_ = keywordTopicPairs;
		customFieldValues_ = customFieldValues;
	}

	public String getId() {
		return id_;
	}

	public String getTitle() {
		return title_;
	}

	public String getDate() {
		return date_;
	}

	public String getContent() {
		return content_;
	}

	/**
	 * The keywords without their weights, highest weight first.
	 */
	public String[] getKeywords() {
		String[] toReturn = new String[keywords_.size()];
		for (int i = 0; i < toReturn.length; i++)
			toReturn[i] = keywords_.get(i).key();
		return toReturn;
	}

	public List<Pair<Integer>> getTopics() {
		return topics_;
	}

	public List<Pair<String>> getKeywordTopicPairs() {
		return keywordTopicPairs_;
	}

	public List<Pair<String>> getCustomFieldValues() {
		return customFieldValues_;
	}
}
