package com.telrotro.app

import backend.StartHandlers
import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric runner that gives each test a process of its own (a fresh sandbox: the app's statics start anew, as in a
 * new process) and lets [AppHost.beforeApp] prepare the app's stores before the manifest's Application is created.
 * The backend stand-in (package backend, and gson it speaks) stays outside the sandboxes, one server for the run.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("backend")
            .doNotAcquirePackage("com.google.gson")
            .doNotAcquireClass(BackendHolder::class.java.name)
            .doNotAcquireClass("process." + method.declaringClass.name + "." + method.name)
            .build()

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        method.getAnnotation(BackendFault::class.java)?.let { f -> f.fail.forEach(StartHandlers.failing::add); f.hold.forEach(StartHandlers::hold) }
        sandbox.bootstrappedClass<Any>(AppHost::class.java).getMethod("beforeApp").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun finallyAfterTest(method: FrameworkMethod) {
        super.finallyAfterTest(method)
        StartHandlers.clearFaults()
        System.clearProperty("mmkv.root")
    }
}

/** Backend paths that fail, or hold their answer until the test calls StartHandlers.clearFaults, from before the app starts. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class BackendFault(val fail: Array<String> = [], val hold: Array<String> = [])
