/*
 * Installs CrashHandler as the default uncaught exception handler when a(true) is called; a(false)
 * does nothing. Under a lock on CrashHandler.class it first sends pending reports if c_2.a() is
 * true. It then creates a handler only while CrashHandler.instance is null, and otherwise just
 * logs a warning.
 */
package app.crashreport;

import android.util.Log;

import com.facebook.internal.p_2;

import app.crash.CrashHandler;

public final class CrashHandlerInstaller
  implements p_2.a_2
{
  @Override
  public final void a(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      String tag = CrashHandler.TAG;
      synchronized (CrashHandler.class)
      {
        if (com.facebook.c_2.a()) {
          CrashHandler.sendPendingReports();
        }
        if (CrashHandler.instance != null)
        {
          Log.w(CrashHandler.TAG, "Already enabled!");
        }
        else
        {
          // chain the previous default handler behind the crash handler
          Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
          Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance = new CrashHandler(defaultHandler));
        }
      }
    }
  }
}
