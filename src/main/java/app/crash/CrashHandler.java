/*
 * Records crashes that involve Facebook SDK code and uploads them later. uncaughtException walks
 * the throwable's cause chain looking for any stack frame in a com.facebook class, saves a report
 * file through CrashReportStorage, then hands the crash to the previous handler.
 * sendPendingReports reads the saved files, posts up to the five newest as crash_reports and
 * deletes the files once the reply reports success.
 */
package app.crash;

import com.facebook.GraphRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.crashreport.CrashLogFilter;
import app.crashreport.CrashReport;
import app.crashreport.CrashReportStorage;
import app.progress.RequestResponse;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Wraps the previously installed handler so crashes still reach it after a report has been
 * written.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = CrashHandler.class.getCanonicalName();
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public static CrashHandler instance;

    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public static void sendPendingReports() {
        File mFile = CrashReportStorage.getInstrumentDirectory();

        File[] files;
        // A null directory and a null listing both fall back to an empty array, so the loop below
        // does nothing, but an empty JSON array is still posted.
        if ((mFile != null) && ((files = mFile.listFiles(new CrashLogFilter())) != null)) {
        } else {
            files = new File[0];
        }

        List<CrashReport> reports = new ArrayList<>();
        for (File file : files) {
            CrashReport validReport = new CrashReport(file);
            // Files that yield no details or no timestamp are skipped, so they are neither sent
            // nor deleted.
            if (validReport.details != null && validReport.timestamp != null) {
                reports.add(validReport);
            }
        }

        // Newest reports first; reports without a timestamp go to the front
        Collections.sort(reports, new Comparator() {
            @Override
            public int compare(Object obj1, Object obj2) {
                CrashReport report1 = (CrashReport) obj1;
                CrashReport report2 = (CrashReport) obj2;
                if (report1.timestamp == null) {
                    return -1;
                }
                if (report2.timestamp == null) {
                    return 1;
                }
                return report2.timestamp.compareTo(report1.timestamp);
            }
        });

        JSONArray jsonArray = new JSONArray();
        int count = 0;
        // Sends at most five reports: with 8 valid reports only indices 0 to 4, the five newest
        // after sorting, go into the array.
        while (reports.size() > count && count < 5) {
            jsonArray.put(reports.get(count));
            ++count;
        }

        CrashReportStorage.postInstrumentData("crash_reports", jsonArray, new GraphRequest.c_2() {
            @Override
            public void b(RequestResponse graphResponse) {
                // If the body has no success field, getBoolean throws and the empty catch leaves
                // every file in place for the next call.
                try {
                    if ((graphResponse.error == null)
                            && graphResponse.body.getBoolean("success")) {
                        // Walks the whole report list, so with 8 valid reports all 8 files are
                        // deleted even though only five went into the request.
                        for (int i = 0; reports.size() > i; ++i) {
                            CrashReportStorage.deleteInstrumentFile(reports.get(i).fileName);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        boolean containsFacebookClasses = false;
        Throwable associatedThrowable = e;
        Throwable prevCause = null;

        // Stops at the end of the cause chain, or when a throwable returns itself as its own
        // cause.
        while (associatedThrowable != null && associatedThrowable != prevCause) {
            for (StackTraceElement element : associatedThrowable.getStackTrace()) {
                if (element.getClassName().startsWith("com.facebook")) {
                    containsFacebookClasses = true;
                }
            }

            prevCause = associatedThrowable;
            associatedThrowable = associatedThrowable.getCause();
        }

        // Only crashes with a Facebook frame anywhere in the chain are saved; all others go
        // straight to the default handler.
        if (containsFacebookClasses) {
            CrashReport report = new CrashReport(e, 1);
            if (report.details != null && report.timestamp != null) {
                CrashReportStorage.writeInstrumentFile(report.fileName, report.toString());
            }
        }

        // Forwarding comes last so the report file is written before the previous handler runs,
        // since that handler may end the process.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(t, e);
        }
    }
}
