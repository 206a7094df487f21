/*
 * When a(true) is called and c_2.a() is true, collects the report files in the instrument folder.
 * It keeps those whose ErrorReport has both errorMessage and timestamp, sorts them with
 * ErrorReportComparator and hands up to 1000 of them to postInstrumentData under the key
 * error_reports.
 */
package app.crashreport;

import com.facebook.internal.p_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import errorreport.ErrorReport;
import errorreport.ErrorReportComparator;
import errorreport.ErrorReportFilter;
import errorreport.ErrorReportUploadCallback;

import org.json.JSONArray;

public final class CrashReportUploader
  implements p_2.a_2
{
  @Override
  public final void a(boolean paramBoolean)
  {
    if ((paramBoolean) && (com.facebook.c_2.a()))
    {
      File localFile = CrashReportStorage.getInstrumentDirectory();
      File[] files;
      if (localFile == null) {
        files = new File[0];
      } else {
        files = localFile.listFiles(new ErrorReportFilter());
      }
      ArrayList localArrayList = new ArrayList();
      int j = files.length;
      int i = 0;
      while (i < j)
      {
        ErrorReport report = new ErrorReport(files[i]);
        if ((report.errorMessage != null) && (report.timestamp != null)) {
          localArrayList.add(report);
        }
        i += 1;
      }
      Collections.sort(localArrayList, new ErrorReportComparator());
      // send at most 1000 reports
      JSONArray localJSONArray = new JSONArray();
      i = 0;
      while ((i < localArrayList.size()) && (i < 1000))
      {
        localJSONArray.put(localArrayList.get(i));
        i += 1;
      }
      // The callback receives the whole sorted list, not only the sent part: with 1200 valid
      // reports the array holds the first 1000 and the callback gets all 1200.
      CrashReportStorage.postInstrumentData("error_reports", localJSONArray, new ErrorReportUploadCallback(localArrayList));
    }
  }
}
