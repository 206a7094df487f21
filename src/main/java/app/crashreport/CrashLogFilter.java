/*
 * Accepts a name only if the whole of it matches the pattern, as crash_log_42.json does;
 * crash_log_.json fails because at least one digit is required.
 */
package app.crashreport;

import java.io.File;
import java.io.FilenameFilter;

public final class CrashLogFilter
  implements FilenameFilter
{
  @Override
  public final boolean accept(File paramFile, String paramString)
  {
    return paramString.matches(String.format("^%s[0-9]+.json$", new Object[] { "crash_log_" }));
  }
}
