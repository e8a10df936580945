/*
 * Talks to the run-parameter HTTP service. reportRunData posts one finished activity's flag, GPS
 * distance, steps, duration, height and version as a form, and counts successful uploads in
 * RunSyncPrefs. requestRunData fetches a JSON parameter set for one flag and stores it in
 * RunSyncPrefs under a run or walk key. The base URL comes from the healthkit.runparam.url system
 * property, with a fallback. Both requests keep their connection and streams in instance fields of
 * the one shared instance, and each ends in closeConnections from a finally block, which releases
 * whatever was opened and resets those fields to null.
 */
package com.alvalin.devicemanager.band.healthkit.run.sync;

import android.text.TextUtils;

import com.alvalin.devicemanager.band.healthkit.run.data.RunParamDownloadData;
import com.alvalin.devicemanager.band.healthkit.run.data.RunStateData;
import com.tencent.tws.framework.global.GlobalObj;
import com.tencent.tws.util.UserInfoUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import qrom.component.log.Log;

import tws.component.log.TwsLog;

public class RunGpsDataHttpRequestMgr {
    /**
     * Lazily created by getInstance with double-checked locking; volatile makes the fully built
     * object visible to other threads.
     */
    private static volatile RunGpsDataHttpRequestMgr instance = null;

    private static Object instanceLock = new Object();

    /**
     * Held as fields rather than locals so closeConnections can release them; they are set by the
     * running request and reset to null when it ends.
     */
    private HttpURLConnection urlConnection = null;
    private InputStream inputStream = null;
    private BufferedReader reader = null;
    private OutputStream postStream = null;
    private BufferedWriter writer = null;

    private RunGpsDataHttpRequestMgr() {
    }

    public static RunGpsDataHttpRequestMgr getInstance() {
        if (null == instance) {
            synchronized (instanceLock) {
                if (null == instance) {
                    instance = new RunGpsDataHttpRequestMgr();
                }
            }
        }
        return instance;
    }

    /**
     * Disconnects first, then closes each stream that is not null and nulls every field it
     * touches; a request that opened only some streams leaves the others null, so they are
     * skipped.
     */
    private void closeConnections() {
        if (null != urlConnection) {
            urlConnection.disconnect();
            urlConnection = null;
        }
        try {
            if (null != inputStream) {
                inputStream.close();
                inputStream = null;
            }
            if (null != reader) {
                reader.close();
                reader = null;
            }
            if (null != postStream) {
                postStream.close();
                postStream = null;
            }
            if (null != writer) {
                writer.close();
                writer = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 only when the server answered HTTP 200 and the report counter was incremented; a
     * non-200 reply or an exception inside the try returns -1.
     */
    public int reportRunData(RunStateData runGpsData) {
        TwsLog.d("RunGpsDataHttpRequestMgr", "[reportRunData] runGpsData = " + runGpsData.toString());

        int userId = (int) UserInfoUtils.getUserProfile(GlobalObj.g_appContext).getRom_id();

        int result = -1;
        try {
            URL url = new URL(System.getProperty("healthkit.runparam.url", "http://runparam.example") + "/upload");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // Values are concatenated as they are; for example user 42 walking 1200.5 m gives
            // user_id=42&flag=0&gps_distance=1200.5 followed by the remaining fields.
            String formBody = "user_id=" + userId + "&flag=" + runGpsData.getFlag() + "&gps_distance=" + runGpsData.getRunGpsDistance() + "&step_nums=" + runGpsData.getStepCount()
                    + "&duration=" + runGpsData.getDuration() + "&height=" + runGpsData.getHeight() + "&version=" + runGpsData.getCodeVersion();

            urlConnection.setRequestProperty("Content-Length", String.valueOf(formBody.length()));

            TwsLog.d("RunGpsDataHttpRequestMgr", "[reportRunData] jsonstr = " + formBody);

            urlConnection.connect();
            postStream = urlConnection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(postStream));
            writer.write(formBody);
            writer.flush();

            TwsLog.d("RunGpsDataHttpRequestMgr", "[reportRunData] urlConnection.getResponseCode() = " + urlConnection.getResponseCode());

            // The early return still runs the finally block, so the connection is closed before -1
            // reaches the caller.
            if (HttpURLConnection.HTTP_OK != urlConnection.getResponseCode()) {
                return result;
            }

            // RunParamHandler.doCommand reads this counter and ignores band run-state messages
            // once it reaches 5.
            long num = RunSyncPrefs.getInstance().getReportGpsCount();
            num += 1;

            TwsLog.d("RunGpsDataHttpRequestMgr", "[reportRunData] num=" + num);

            RunSyncPrefs.getInstance().setReportGpsCount(num);
        } catch (Exception e) {
            e.printStackTrace();
            TwsLog.d("RunGpsDataHttpRequestMgr", "reportRunData : e.printStackTrace() = " + Log.getStackTraceString(e));
            return result;
        } finally {
            closeConnections();
        }

        return 0;
    }

    /**
     * Every field is read as a string and then parsed, so a missing key or non-numeric text
     * throws; the whole result is then null rather than a partly filled object.
     */
    private RunParamDownloadData parseRunParamDownloadData(String result) {
        RunParamDownloadData downloadData = null;
        try {
            JSONObject json = new JSONObject(result);
            int opti_flag = Integer.parseInt(json.getString("opti_flag"));
            int flag = Integer.parseInt(json.getString("flag"));
            float a = Float.parseFloat(json.getString("a"));
            float b = Float.parseFloat(json.getString("b"));
            float c = Float.parseFloat(json.getString("c"));
            float mu1 = Float.parseFloat(json.getString("mu1"));
            float mu2 = Float.parseFloat(json.getString("mu2"));
            float sigma1 = Float.parseFloat(json.getString("sigma1"));
            float sigma2 = Float.parseFloat(json.getString("sigma2"));
            downloadData = new RunParamDownloadData(opti_flag, flag, a, b, c, mu1, mu2, sigma1, sigma2);

            TwsLog.d("RunGpsDataHttpRequestMgr", "trasform2RunData : data.toString() = " + downloadData.toString());
        } catch (Exception e) {
            e.printStackTrace();
            TwsLog.d("RunGpsDataHttpRequestMgr", "trasform2RunData : e.printStackTrace() = " + Log.getStackTraceString(e));
            return null;
        }

        return downloadData;
    }


    /**
     * flag selects the parameter set: RunParamHandler asks for 1, which is stored under the run
     * key, and 0, which is stored under the walk key; any other value also lands under the walk
     * key.
     */
    public int requestRunData(int flag) {
        String urlStr = System.getProperty("healthkit.runparam.url", "http://runparam.example") + "/download?user_id="
                + UserInfoUtils.getUserProfile(GlobalObj.g_appContext).getRom_id() + "&flag=" + flag;

        TwsLog.d("RunGpsDataHttpRequestMgr", "[requestRunData] urlStr = " + urlStr);

        int result = 0;
        try {
            URL url = new URL(urlStr);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            // A non-200 status returns -1 before any body is read.
            if (HttpURLConnection.HTTP_OK != urlConnection.getResponseCode()) {
                return -1;
            }

            inputStream = urlConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));

            // Lines are joined without separators, which JSON parsing tolerates.
            StringBuffer responseBuilder = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                responseBuilder.append(line);
            }
            String response = responseBuilder.toString();
            TwsLog.d("RunGpsDataHttpRequestMgr", "[requestRunData] result = " + response);

            // An empty body or an empty JSON object is reported as -1, so RunParamHandler does not
            // record the network sync as done.
            if (TextUtils.isEmpty(response) || response.equals("{}")) {
                return -1;
            }

            RunParamDownloadData downloadData = parseRunParamDownloadData(response);
            if (null != downloadData) {
                String type = null;
                if (flag == 1) {
                    type = "run_download_param_run";
                } else {
                    type = "run_download_param_walk";
                }
                RunSyncPrefs.getInstance().saveDownloadData(type, downloadData);
            } else {
                // A parse failure yields -1 without throwing, and the finally block still closes
                // the connection.
                result = -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
            TwsLog.d("RunGpsDataHttpRequestMgr", "requestRunData : e.printStackTrace() = " + Log.getStackTraceString(e));
            return -1;
        } finally {
            closeConnections();
        }

        return result;
    }

}
