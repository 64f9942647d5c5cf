package com.telrotro.app

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox

/** Robolectric runner that lets [AppHost.beforeApp] prepare the backend and the app's stores before the manifest's Application is created. */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        sandbox.bootstrappedClass<Any>(AppHost::class.java).getMethod("beforeApp").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
