/*
 * Keeps JSON report files in an instrument folder under the cache directory and hands a JSON array
 * to a GraphRequest. Each file method first calls getInstrumentDirectory. If that returns null, or
 * the name is null, the method does nothing, returns false or returns null. Read and write
 * failures are swallowed, so callers see them only as a null result or not at all.
 */
package app.crashreport;

import com.facebook.GraphRequest;
import com.facebook.internal.d0_2;
import com.facebook.internal.f0_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashReportStorage
{
  /**
   * Returns null only when the folder is missing and mkdirs fails; an existing folder is returned
   * as is.
   */
  public static File getInstrumentDirectory()
  {
    Object localObject = com.facebook.c_2.a;
    f0_2.h();
    File localFile = new File(com.facebook.c_2.i.getCacheDir(), "instrument");
    if ((!localFile.exists()) && (!localFile.mkdirs())) {
      return null;
    }
    return localFile;
  }
  
  public static void postInstrumentData(String paramString, JSONArray paramJSONArray, GraphRequest.c_2 paramCallback)
  {
    // An empty array returns early, so no request is built.
    if (paramJSONArray.length() == 0) {
      return;
    }
    JSONObject localJSONObject = new JSONObject();
    try
    {
      // The array is stored as its string form under the given key, so the value is a JSON string
      // rather than a nested array; a JSONException returns with no request.
      localJSONObject.put(paramString, paramJSONArray.toString());
    }
    catch (JSONException localJSONException)
    {
      return;
    }
    Object localObject = com.facebook.c_2.a;
    f0_2.h();
    Object applicationId = com.facebook.c_2.c;
    GraphRequest.m(null, String.format("%s/instruments", new Object[] { applicationId }), localJSONObject, paramCallback).e();
  }
  
  public static boolean deleteInstrumentFile(String paramString)
  {
    File localFile = getInstrumentDirectory();
    if ((localFile != null) && (paramString != null)) {
      return new File(localFile, paramString).delete();
    }
    return false;
  }
  
  public static JSONObject readInstrumentFile(String paramString, boolean paramBoolean)
  {
    File localFile = getInstrumentDirectory();
    if ((localFile != null) && (paramString != null)) {
      try
      {
        return new JSONObject(d0_2.H(new FileInputStream(new File(localFile, paramString))));
      }
      catch (Exception localException)
      {
        // Any failure, such as a missing file or text that is not a JSON object, lands here; with
        // paramBoolean true the file is then deleted.
        if (paramBoolean) {
          deleteInstrumentFile(paramString);
        }
      }
    }
    return null;
  }
  
  public static void writeInstrumentFile(String paramString1, String paramString2)
  {
    File localFile = getInstrumentDirectory();
    if ((localFile != null) && (paramString1 != null) && (paramString2 != null)) {
      try
      {
        FileOutputStream localFileOutputStream = new FileOutputStream(new File(localFile, paramString1));
        try
        {
          localFileOutputStream.write(paramString2.getBytes());
        }
        finally
        {
          localFileOutputStream.close();
        }
        return;
      }
      catch (Exception localException) {}
    }
  }
}
