/*
 * Saves and restores the thread state of each ThreadContextElement in a coroutine context.
 * updateThreadContext counts those elements and returns a marker for none. For one element it
 * returns that element's old value, and for several it returns a q holding every element with its
 * old value. restoreThreadContext must receive that returned value for the same context and undoes
 * the changes in reverse order.
 */
package dj

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

private val NO_THREAD_ELEMENTS = tc.c_2("NO_THREAD_ELEMENTS", 6)

/**
 * Folded from 0: the first ThreadContextElement replaces 0 with itself. The second sees a non-Int,
 * counts it as 1 and gives 2, and the third gives 3. So one element yields the element, not 1.
 */
private val countElements: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
    if (element is ThreadContextElement<*>) {
        val oldCountOrElement = countOrElement as? Int ?: 1
        if (oldCountOrElement == 0) element else oldCountOrElement + 1
    } else {
        countOrElement
    }
}

private val findThreadElement: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
    { found, element ->
        found ?: if (element is ThreadContextElement<*>) element else null
    }

private val pushThreadState: (q, CoroutineContext.Element) -> q = { state, element ->
    if (element is ThreadContextElement<*>) {
        val i = state.d
        state.b[i] = element.updateThreadContext(state.a)
        state.d = i + 1
        @Suppress("UNCHECKED_CAST")
        state.c[i] = element as ThreadContextElement<Any?>
    }
    state
}

fun threadContextSize(context: CoroutineContext) = context.fold(0, countElements)!!

internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A caller may pass a precomputed count or element to skip the fold; null makes it count here.
    val countOrElement = oldState ?: threadContextSize(context)

    return if (countOrElement === 0) {
        NO_THREAD_ELEMENTS
    } else if (countOrElement is Int) {
        // The q is sized by the count and filled in context order, so restore walks it from the
        // end.
        context.fold(q(context, countOrElement), pushThreadState)
    } else {
        @Suppress("UNCHECKED_CAST")
        val element = countOrElement as ThreadContextElement<Any?>
        element.updateThreadContext(context)
    }
}

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return

    if (oldState is q) {
        var i = oldState.c.size - 1
        while (i >= 0) {
            oldState.c[i]!!.restoreThreadContext(context, oldState.b[i])
            i--
        }
    } else {
        @Suppress("UNCHECKED_CAST")
        val element =
            context.fold(null, findThreadElement) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}
