/*
 * README command 2: starts the app under Robolectric as Android does (UnityApplication, then
 * GameActivity), then makes the calls of the `calls` property as Unity's C# does:
 * `Class#method(arguments)`, separated by `;`, on the class's instance, its Kotlin object or
 * statically. Arguments are "text", numbers, true and false, and _ for a listener, which a proxy
 * answers, printing each callback. After each call the main looper runs and the activities the call
 * started are opened; at the end it prints the top activity and the texts it shows. Its name keeps
 * it out of the test suite.
 */
package com.soltevik.puzzles.free.killer.classic.`fun`

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartExample {
    private val instances = mutableMapOf<Class<*>, Any>()
    private var top: Activity? = null

    @Test
    fun run() {
        top = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        openStartedActivities()
        for (call in System.getProperty("calls").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println(call)
            val result = runCatching { invoke(call) }
            println("  returned ${result.getOrElse { "nothing: it threw ${it.cause ?: it}" }}")
            openStartedActivities()
        }
        println("Top activity: ${top!!.javaClass.name}")
        texts(top!!.window.decorView).forEach { println("  $it") }
        ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing)?.let { dialog ->
            println("Dialog:")
            texts(dialog.window!!.decorView).forEach { println("  $it") }
        }
    }

    private fun openStartedActivities() {
        shadowOf(Looper.getMainLooper()).idle()
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = application.nextStartedActivity ?: return
            val name = intent.component?.className
            if (name == null) {
                println("Started outside the app: $intent ${intent.extras?.keySet()?.associateWith { intent.extras?.get(it) } ?: ""}")
                continue
            }
            @Suppress("UNCHECKED_CAST")
            top = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun invoke(call: String): Any? {
        val target = call.substringBefore('(')
        val type = Class.forName(target.substringBefore('#'))
        val arguments = split(call.substringAfter('(').substringBeforeLast(')'))
        val method = type.methods.first { it.name == target.substringAfter('#') && it.parameterCount == arguments.size }
        val receiver = when {
            Modifier.isStatic(method.modifiers) -> null
            else -> instances.getOrPut(type) {
                runCatching { type.getField("INSTANCE").get(null) }.getOrNull() ?: type.getConstructor().newInstance()
            }
        }
        val values = arguments.zip(method.parameterTypes).map { (argument, parameter) -> value(argument, parameter) }
        return method.invoke(receiver, *values.toTypedArray())
    }

    private fun split(arguments: String): List<String> =
        Regex("\"(\\\\.|[^\"\\\\])*\"|[^,\\s]+").findAll(arguments).map { it.value }.toList()

    private fun value(argument: String, parameter: Class<*>): Any? = when {
        argument == "_" -> Proxy.newProxyInstance(parameter.classLoader, arrayOf(parameter)) { _, method, args ->
            println("  ${parameter.simpleName}.${method.name}(${args?.joinToString().orEmpty()})")
            default(method)
        }
        argument.startsWith('"') -> argument.substring(1, argument.length - 1).replace("\\\"", "\"")
        parameter == Boolean::class.javaPrimitiveType -> argument.toBoolean()
        else -> argument.toInt()
    }

    private fun default(method: Method): Any? = when (method.returnType) {
        String::class.java -> ""
        Boolean::class.javaPrimitiveType -> false
        Int::class.javaPrimitiveType -> 0
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
