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

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;

/**
 * The author's suites, unchanged, against the listener stand-in started in this JVM.
 */
@RunWith(Suite.class)
@SuiteClasses({ Tst01System.class, Tst02Te.class, Tst03TopicAnalysis.class, Tst04DocRetrieval.class,
		Tst04DocRetrievalPatent.class, Tst05TopicRetrieval.class, Tst05TopicRetrievalPatent.class,
		Tst06CustomFieldRetrieval.class, AuthorSuitesTest.Tst07InOrder.class, Tst08Dictionary.class,
		Tst08DictionaryAnother.class, Tst09MetadataGroup.class })
public class AuthorSuitesTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandIn.start();
	}

	/**
	 * Tst07UserFeedback's get test reads what its set test wrote, so its tests run in the order
	 * they stand in its source file.
	 */
	@RunWith(DeclarationOrder.class)
	public static class Tst07InOrder extends Tst07UserFeedback {
	}

	public static class DeclarationOrder extends BlockJUnit4ClassRunner {

		public DeclarationOrder(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected List<FrameworkMethod> computeTestMethods() {
			List<FrameworkMethod> toReturn = new ArrayList<FrameworkMethod>(super.computeTestMethods());
			Class<?> declaring = getTestClass().getJavaClass().getSuperclass();
			try {
				String source = new String(Files.readAllBytes(Paths.get("src/main/java",
						declaring.getName().replace('.', '/') + ".java")), "UTF-8");
				toReturn.sort(Comparator.comparingInt(method -> source.indexOf(" " + method.getName() + "(")));
			} catch (Exception e) {
				throw new IllegalStateException("can't read the source of " + declaring.getName(), e);
			}
			return toReturn;
		}
	}
}
