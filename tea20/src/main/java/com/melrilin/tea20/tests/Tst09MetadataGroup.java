/*
 * Tests metadata-group lookup against the configured sample collection. One test checks that bad
 * collection, group or id values set the client's error flag and that a known id does not. The
 * other walks every AUTHOR field value in pages and looks each one up. setUp reads the config and
 * creates a fresh client before every test, and hasError is checked right after each request, so
 * each assertion covers only the call before it.
 */
package com.melrilin.tea20.tests;

import com.melrilin.tea20.api.TeaClient;
import com.melrilin.tea20.tools.Tools;
import com.melrilin.tea20.types.MetadataGroup;
import com.melrilin.tea20.types.Pair;

import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class Tst09MetadataGroup {
	static {
		ConstTest.showTitle("TEST: Metadata Group");
	}
	
	/**
	 * Builds a one-line description of a group: its id and date, then its field pairs serialized
	 * with ", " and ":" passed as the separators.
	 */
	private static String getContent(MetadataGroup item) {
		StringBuffer toReturn = new StringBuffer();
		toReturn.append("ID:"); toReturn.append(item.getId());
		toReturn.append(", DATE:"); toReturn.append(item.getDate());
		toReturn.append(", [FIELDS] "); 
		List<Pair<String>> fields = item.getFieldValues();
		toReturn.append(Tools.getSerializedString(fields, ", ", ":"));

		return toReturn.toString();
	}
	
	private TeaClient client_ = null;
	private String collectionId_ =  "";
	private String groupId_ = "AutherInfo";

	@Before
	public void setUp() throws Exception {
		ConstTest.readConfig();
		client_ = new TeaClient(ConstTest.IP, ConstTest.PORT);
		collectionId_ = ConstTest.SAMPLE_COLL_TOPIC;
		// Replaces the field's initial value before each test, so both tests query "AuthorInfo".
		groupId_ = "AuthorInfo";
	}

	@After
	public void tearDown() throws Exception {
	}

	@Test
	public final void testGetMetadataGroup() {
		System.out.println("\n[i] Negative Test: getMetadataGroup()");
		client_.modifyTopicLabel("", "", "");
		client_.getMetadataGroup("", "", "");
		Assert.assertTrue("testGetMetadataGroup_NEG_01",client_.hasError());

		client_.getMetadataGroup("NO_COLL_ID", "NO_TOPIC", "not_exist");
		Assert.assertTrue("testGetMetadataGroup_NEG_02",client_.hasError());
		client_.getMetadataGroup(collectionId_, "NO_TOPIC", "not_exist");
		Assert.assertTrue("testGetMetadataGroup_NEG_03",client_.hasError());

		client_.getMetadataGroup(collectionId_, groupId_, "not_exist");
		Assert.assertTrue("testGetMetadataGroup_NEG_04",client_.hasError());
		
		String id = "홍길동";
		System.out.println("\n[i] Test: getMetadataGroup()");
		MetadataGroup item = client_.getMetadataGroup(collectionId_, groupId_, id);
		Assert.assertTrue("testModifyTopicLabel_01",!client_.hasError());
		System.out.println("	- item: " + getContent(item));
	}
	
	@Test
	public final void testGetMetadataGroupExhaustive() {
		System.out.println("\n[i] Test: getMetadataGroup() [iterative]");
		String authorField = "AUTHOR";
		int numItems = client_.getCustomFieldItemsCount(collectionId_, authorField);
		int segment = 10;
		long tmStart = System.currentTimeMillis();
		// Pages are fetched by start offset, so with 25 items the offsets are 0, 10 and 20. A page
		// can hold fewer than segment ids, which is why ids.length bounds the inner loop.
		for(int i=0; i<numItems; i+=segment) {
			String[] ids = client_.getCustomFieldItems(collectionId_, authorField, i, segment);
			for(int x=0; x<ids.length; x++) {
				client_.getMetadataGroup(collectionId_, groupId_, ids[x]);
				Assert.assertTrue("testModifyTopicLabel_exhaustive",!client_.hasError());	
			}			
		}
		long delay = System.currentTimeMillis() - tmStart;
		// Prints the average milliseconds per lookup. With zero items the loop never runs, and
		// this floating-point division prints NaN or Infinity instead of throwing.
		System.out.println("- Retrieval per one item: " + ((double)delay / numItems));
	}
}
