/*
 * Finds the folder holding the compiled binding classes and loads each class named with the
 * Binding suffix. It calls each class's static inflate(LayoutInflater) and records every exception
 * thrown inside inflation. The test fails if no binding inflated or if any failed. Running under a
 * bare Application keeps the app's own startup out of the test.
 */
package com.obnevio.verse.databinding

import android.app.Application
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.obnevio.verse.AndroidHost
import com.obnevio.verse.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/** Every binding class in the build inflates its layout: each view it binds is there, of the bound type. */
@RunWith(AndroidHost::class)
@Config(application = Application::class)
class BindingInflationTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        // The folder is found from one known binding's class file, so that class must sit on disk
        // as a file for its URI to become a File.
        val dir = File(javaClass.classLoader!!.getResource("com/obnevio/verse/databinding/ActivityForceUpdateBinding.class")!!.toURI()).parentFile
        // Wrapping the context in AppTheme lets layouts resolve theme attributes while they
        // inflate.
        val inflater = LayoutInflater.from(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme))
        val failures = mutableListOf<String>()
        var inflated = 0
        dir.list()!!.filter { it.endsWith("Binding.class") }.sorted().forEach { file ->
            val cls = Class.forName("com.obnevio.verse.databinding." + file.removeSuffix(".class"))
            // Classes without this single-argument static overload are skipped and do not count
            // toward the total.
            val inflate = cls.methods.firstOrNull {
                it.name == "inflate" && Modifier.isStatic(it.modifiers) && it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java))
            } ?: return@forEach
            try {
                inflate.invoke(null, inflater)
                inflated++
            } catch (e: InvocationTargetException) {
                failures += "${cls.simpleName}: ${e.targetException}"
            }
        }
        assertTrue("no binding inflated", inflated > 0)
        // Comparing the joined messages with an empty string makes a failure print every failing
        // binding, one per line.
        assertEquals("", failures.joinToString("\n"))
    }
}
