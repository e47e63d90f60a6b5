package com.melrilin.tea20;

import com.melrilin.tea20.tests.Tst01System;
import com.melrilin.tea20.tests.Tst02Te;
import com.melrilin.tea20.tests.Tst03TopicAnalysis;
import com.melrilin.tea20.tests.Tst04DocRetrieval;
import com.melrilin.tea20.tests.Tst04DocRetrievalPatent;
import com.melrilin.tea20.tests.Tst05TopicRetrieval;
import com.melrilin.tea20.tests.Tst05TopicRetrievalPatent;
import com.melrilin.tea20.tests.Tst06CustomFieldRetrieval;
import com.melrilin.tea20.tests.Tst07UserFeedback;
import com.melrilin.tea20.tests.Tst08Dictionary;
import com.melrilin.tea20.tests.Tst08DictionaryAnother;
import com.melrilin.tea20.tests.Tst09MetadataGroup;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/**
 * The author's suites against the listener stand-in started in this JVM.
 */
@RunWith(Suite.class)
@SuiteClasses({ Tst01System.class, Tst02Te.class, Tst03TopicAnalysis.class, Tst04DocRetrieval.class,
		Tst04DocRetrievalPatent.class, Tst05TopicRetrieval.class, Tst05TopicRetrievalPatent.class,
		Tst06CustomFieldRetrieval.class, Tst07UserFeedback.class, Tst08Dictionary.class,
		Tst08DictionaryAnother.class, Tst09MetadataGroup.class })
public class AuthorSuitesTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandIn.start();
	}
}
