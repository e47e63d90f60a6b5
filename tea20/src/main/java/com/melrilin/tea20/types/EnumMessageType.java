package com.melrilin.tea20.types;

/**
 * Each prefix groups related requests. Constants added in the middle shift the ordinals of those
 * after them.
 */
public enum EnumMessageType {
	// System
	SYS_STATUS,
	SYS_REQ_LIST,
	SYS_STOP,
	SYS_CANCEL,
	SYS_RESUME,
	// Keyword extraction
	KWD_BULK,
	KWD_REALTIME,
	// Topic extraction (collection management)
	TPC_COLL_LIST,
	TPC_COLL_CREATE,
	TPC_COLL_LOAD,
	TPC_COLL_INFO,
	// Topic extraction (topic extraction)
	TPC_TOPIC_EXT,
	TPC_CUSTOM,
	TPC_TOTAL_EXT,
	// Topic extraction (document topic extraction)
	TPC_TOPIC_EXT_DOC,
	TPC_TOTAL_EXT_DOC,
	RTR_DOC_INFO,
	RTR_CUSTOM_FIELD_LIST,
	RTR_CUSTOM_FIELD_ITEM_LIST,
	RTR_TOPIC_LIST,
	RTR_TOPIC_KEYWORD_LIST,
	RTR_CUSTOM_TIME_SERIES,
	RTR_CUSTOM_COUNT,
	FDB_MODIFY_TOPIC_LABEL,
	FDB_MODIFY_TOPIC_KEYWORD,
	// Later requests, kept at the end so that the ordinals above stay
	SYS_PING,
	SYS_SERVER_STATUS,
	SYS_HTTPD_PORT,
	TPC_COLL_ANALYSIS_LIST,
	RTR_DOC_LIST,
	RTR_TOPIC_SEARCH,
	RTR_METADATA_GROUP,
	FDB_REMOVE_TOPIC_KEYWORD,
	FDB_REMOVE_TOPIC,
	FDB_SET_KEYWORDS,
	FDB_GET_KEYWORDS,
	DIC_LIST,
	DIC_GET,
	DIC_DISTRIBUTE
}
