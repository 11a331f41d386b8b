/*
 * Lists the compiled binding classes in the databinding package folder and inflates each one's
 * layout through its static inflate(LayoutInflater), so a layout whose views do not match its
 * binding fails the test.
 */
package com.ralroren.audioApp

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Each layout inflates through its binding class: bind() throws when a bound view is missing or
 * has another type.
 */
@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Pyrocast_Kotlin_NoActionBar)
        val inflater = LayoutInflater.from(context)
        val folder = File(javaClass.classLoader!!.getResource("com/ralroren/audioApp/databinding")!!.toURI())
        // Nested classes end in something like Binding$1.class and are skipped; sorting keeps the
        // inflation order the same on every run.
        val bindings = folder.list()!!.filter { it.endsWith("Binding.class") }.sorted()
        // The exact count checks the listing itself, so adding or removing a layout binding means
        // changing this number.
        assertEquals(23, bindings.size)
        for (name in bindings) {
            val type = Class.forName("com.ralroren.audioApp.databinding." + name.removeSuffix(".class"))
            // The static method is invoked with a null receiver; an exception thrown by bind
            // arrives wrapped in InvocationTargetException and fails the test.
            type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
        }
    }
}
