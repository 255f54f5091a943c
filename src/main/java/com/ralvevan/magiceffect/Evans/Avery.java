/*
 * Runs one settings sync each time the service is created. onCreate sends a JSON request through
 * Volley; the two flags in the response decide which tables are filled; and one AsyncTask per
 * table writes its array into the local SQLite database, after which the service stops itself.
 * AppMaster rows are appended, and the last AMID is saved in preferences and sent as amid on the
 * next request, while TodayTrandingMaster is emptied and refilled. The Volley callback,
 * startDecodingAppSettingData and the inner task share the response and flag fields, so decoding
 * must start only after onResponse has set them.
 */
package com.ralvevan.magiceffect.Evans;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralvevan.magiceffect.Arfgthur.Amadkjor;
import com.ralvevan.magiceffect.Arfgthur.Amsivcnger;
import com.ralvevan.magiceffect.Arfgthur.Soltising;
import com.ralvevan.magiceffect.Hallfguyh.Norwthood;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onBind returns null, so the service can only be started, not bound.
 */
public class Avery extends Service {
    private static final String TAG_REQUEST = "MY_TAG";
    Norwthood objDb;
    Soltising objPref;
    public static String name = "", email = "";
    Amadkjor cd;
    SQLiteDatabase myDatabase;
    JsonObjectRequest jsonObjRequest;
    private RequestQueue mVolleyQueue;
    public String CurveMastersuccess = "1";
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Set in onResponse and read both by startDecodingAppSettingData and again in doInBackground;
     * only the string "1" means the matching array is present to decode.
     */
    String AppDataSuccess, TodayTrandingSuccess;
    JSONObject responseAppData;
    JSONArray jsonAppData;
    JSONArray jsonTrandingData;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("Service", "Created");

        objPref = new Soltising(this);
        objDb = new Norwthood(this);
        mVolleyQueue = Volley.newRequestQueue(this);

        // Starting the sync from onCreate means it runs once per service instance, and further
        // start requests while the instance lives begin no new sync.
        getAppSettingData();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("Service", "Bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("Service", "Destroyed");
        super.onDestroy();
        stopSelf();
    }


    private void getAppSettingData() {
        String url = Amsivcnger.SettingUrl;
        // Both an empty AMID and a single space count as no saved AMID. Example: a saved AMID of
        // "57" gives SettingUrl + "amid=57", and no saved AMID gives SettingUrl + "amid=0".
        if (!objPref.getLastAMID().equals("") && !objPref.getLastAMID().equals(" ")) {
            url = url + "amid=" + objPref.getLastAMID();
        } else {
            url = url + "amid=0";
        }

        // The builder adds no parameters, so the request goes to the URL built above.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        Log.e("URl ", url);

        jsonObjRequest = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject _response) {

                try {

                    responseAppData = _response;
                    // A missing flag key throws a JSONException, which the catch turns into a stop
                    // of the service without decoding anything.
                    AppDataSuccess = responseAppData.getString("AppDataSuccess");
                    TodayTrandingSuccess = responseAppData.getString("TodayTrandingSuccess");

                    // Volley delivers responses on the main thread, which is where
                    // AsyncTask.execute must be called when decoding begins.
                    startDecodingAppSettingData("AppMaster");

                } catch (Exception e) {
                    e.printStackTrace();
                    stopSelf();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {
                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {
                } else if (error instanceof NoConnectionError) {
                } else if (error instanceof TimeoutError) {
                }
                // Every error type ends the same way: the service stops, with no retry beyond the
                // request's retry policy.
                stopSelf();
            }
        });

        // Each attempt waits 30000 ms before timing out, with Volley's default retry count and
        // backoff multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets RequestQueue.cancelAll(TAG_REQUEST) cancel this request as a group.
        jsonObjRequest.setTag(TAG_REQUEST);

        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Chains the two tables: AppMaster is processed first, then TodayTrandingMaster, then the
     * service stops. A flag other than "1" skips that table and moves to the next step. An
     * exception here is logged and stops the service.
     */
    public void startDecodingAppSettingData(String type) {

        try {
            if (type.equalsIgnoreCase("AppMaster")) {
                if (AppDataSuccess.equals("1")) {
                    jsonAppData = responseAppData.getJSONArray("AppMaster");
                    // Reached either from onResponse or from onPostExecute, both on the main
                    // thread, so execute is called from the thread AsyncTask requires.
                    new DecodeAppSettingData(jsonAppData, type).execute();
                } else {
                    startDecodingAppSettingData("TodayTrandingMaster");
                }
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                if (TodayTrandingSuccess.equals("1")) {
                    jsonTrandingData = responseAppData.getJSONArray("TodayTrandingMaster");
                    new DecodeAppSettingData(jsonTrandingData, type).execute();
                } else {
                    stopSelf();
                }
            } else {
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }

    }

    /**
     * One instance handles one table; type picks both the insert branch in doInBackground and the
     * next step in onPostExecute.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {
        JSONArray jsonArr;
        String type;

        public DecodeAppSettingData(JSONArray response, String type) {
            this.jsonArr = response;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {

            try {
                // Each task opens its own database handle by name and closes it in the finally
                // block, so the two tasks never share an open handle.
                myDatabase = openOrCreateDatabase(Norwthood.DATABASE_NAME, Context.MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("AppMaster")) {
                    if (AppDataSuccess.equals("1")) {
                        String InsertAppMasterQuery = "INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, Category, Status) VALUES (?,?,?,?,?,?,?,?);";
                        // Compiled once and reused for every row; clearBindings before each row
                        // drops the previous row's values.
                        SQLiteStatement InsertAppMasterStatement = myDatabase.compileStatement(InsertAppMasterQuery);

                        myDatabase.beginTransaction();
                        try {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                // A row missing any of the eight keys throws here and sends
                                // control to the inner catch.
                                JSONObject jObj = jsonArr.getJSONObject(i);

                                InsertAppMasterStatement.clearBindings();
                                // getString also accepts numbers and returns their text form, so
                                // an AMID of 12 is bound as "12".
                                InsertAppMasterStatement.bindString(1, jObj.getString("AMID"));
                                InsertAppMasterStatement.bindString(2, jObj.getString("DAID"));
                                InsertAppMasterStatement.bindString(3, jObj.getString("PackageName"));
                                InsertAppMasterStatement.bindString(4, jObj.getString("AppName"));
                                InsertAppMasterStatement.bindString(5, jObj.getString("IconPath"));
                                InsertAppMasterStatement.bindString(6, jObj.getString("FullScreenPath"));
                                InsertAppMasterStatement.bindString(7, jObj.getString("Category"));
                                InsertAppMasterStatement.bindString(8, jObj.getString("Status"));

                                InsertAppMasterStatement.execute();
                            }
                            // The AMID of the last array element is stored as the resume point.
                            // This assumes the server sorts rows by AMID in ascending order. An
                            // empty array throws at index -1, and the catch skips setLastAMID.
                            JSONObject jObjAt = jsonArr.getJSONObject(jsonArr.length() - 1);
                            objPref.setLastAMID(jObjAt.getString("AMID"));
                            Log.e("AMID ", " :: " + objPref.getLastAMID());
                        } catch (Exception e) {
                            // A failed row rolls back the whole array, so the last AMID and the
                            // table stay as they were and the next sync asks for the same rows.
                            myDatabase.endTransaction();
                            throw e;
                        } finally {
                            InsertAppMasterStatement.close();
                        }
                    }
                } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                    if (TodayTrandingSuccess.equals("1")) {
                        // The condition WHERE 1 is always true, so this removes every existing
                        // trending row inside the same transaction as the inserts.
                        String DeleteData = "DELETE FROM TodayTrandingMaster WHERE 1";
                        SQLiteStatement DeleteDataStatement = myDatabase.compileStatement(DeleteData);

                        String InsertTrendingQuery = "INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES (?,?);";
                        SQLiteStatement InsertTrendingStatement = myDatabase.compileStatement(InsertTrendingQuery);

                        myDatabase.beginTransaction();
                        try {
                            // DELETE EXISTING DATA AND INSERT NEW ONE
                            DeleteDataStatement.clearBindings();
                            DeleteDataStatement.execute();
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);

                                InsertTrendingStatement.clearBindings();
                                InsertTrendingStatement.bindString(1, jObj.getString("TTID"));
                                InsertTrendingStatement.bindString(2, jObj.getString("AMID"));

                                InsertTrendingStatement.execute();
                            }

                            // Read only for its check: on an empty array this throws, and the catch
                            // rolls the delete back with the rest.
                            jsonArr.getJSONObject(jsonArr.length() - 1);
                        } catch (Exception e) {
                            // A failed row rolls back the delete and the inserts, so the old rows
                            // stay.
                            myDatabase.endTransaction();
                            throw e;
                        } finally {
                            DeleteDataStatement.close();
                            InsertTrendingStatement.close();
                        }
                    }
                }
                // An inner catch that ended its transaction rethrows, so this runs only when
                // every row went in. If neither branch opened a transaction, endTransaction
                // throws and the outer catch handles it.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
            } finally {
                // Runs on both success and failure, so this log line does not show that the insert
                // worked.
                Log.e("Insert ", "Success");
                myDatabase.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // doInBackground catches its own errors, so a failed AppMaster insert still moves on
            // to TodayTrandingMaster here.
            if (type.equalsIgnoreCase("AppMaster")) {
                startDecodingAppSettingData("TodayTrandingMaster");
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                // The trending table is the last step, so the service stops once it is done.
                Avery.this.stopSelf();
            } else {
                Avery.this.stopSelf();
            }

        }
    }

}
