/*
 * Runs Robolectric tests after reaching TestServer.get() in the constructor, before any test, and
 * keeps the server package out of the sandbox's instrumenting class loader.
 */
package com.jallelor.express;

import com.jallelor.express.server.TestServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the stand-in server running outside the sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		TestServer.get();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Classes under the server package load outside each sandbox, so all tests share one copy
		// of them and their static state.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.jallelor.express.server").build();
	}
}
