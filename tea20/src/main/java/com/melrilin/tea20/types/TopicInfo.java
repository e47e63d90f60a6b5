/*
 * Carries a topic's id, label, keyword pairs, document count and analysis flag. All fields are set
 * once by the constructor and are only read afterwards through getters, with no setters.
 */
package com.melrilin.tea20.types;

import java.util.ArrayList;
import java.util.List;

public class TopicInfo {

  private String id_; // topic id
  private String label_; // short description
  private List<Pair<Integer>> keywords_;
  private int docCount_; // number of documents relevant to the topic
  private boolean needsAnalysis_; // true (need analyze),false(finished
                                  // analysis already)

  public TopicInfo(String id, String label, List<Pair<Integer>> keywords, int docCount,
          boolean needsAnalysis) {

    id_ = id;
    label_ = label;
    keywords_ = keywords;

    // A null keyword list becomes an empty list, so getKeywords never returns null. A non-null
    // list is stored as given, so later changes by the caller show through here.
    if (keywords_ == null) {
      keywords_ = new ArrayList<Pair<Integer>>();
    }

    docCount_ = docCount;
    needsAnalysis_ = needsAnalysis;
  }

  public String getId() {

    return id_;
  }

  public String getLabel() {

    return label_;
  }

  public List<Pair<Integer>> getKeywords() {

    return keywords_;
  }

  public int getDocCount() {

    return docCount_;
  }

  public boolean needsAnalysis() {

    return needsAnalysis_;
  }
}
