package app.thread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Lazily initialised; the init block runs once, on first access to this object.
 */
object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Builds an async main-thread handler at first access. runCatching discards any failure,
        // so loading this object never throws.
        runCatching { HandlerWrapper(createHandler(Looper.getMainLooper(), true), null, false) }.getOrNull()
    }

    // Creates a handler on the given looper; when async is set, its messages are posted as asynchronous
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (async) {
            // Handler.createAsync is public only from API 28, so older versions reach the hidden
            // constructor by reflection.
            if (Build.VERSION.SDK_INT < 28) {
                try {
                    val declaredConstructor = Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                    return declaredConstructor.newInstance(looper, null, java.lang.Boolean.TRUE)
                } catch (e: NoSuchMethodException) {
                    // the hidden constructor is missing: fall back to a plain handler
                }
            } else {
                val m = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                return m.invoke(null, looper) as Handler
            }
        }
        // Reached when async is false or the hidden constructor is missing; messages are then
        // posted synchronously.
        return Handler(looper)
    }
}
