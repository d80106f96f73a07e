package com.zaltaro.e.d;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaltaro.e.c.AdInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ads the user clicked to download (SQLite), which AdReporter sends to the ad server.
 */
public class AdRecordStore extends SQLiteOpenHelper {
	public static final String DEFAULT_DB = "zaltaro_ads.db";
	private final Context context;

	private AdRecordStore(Context context, String name) {
		// Schema version 1; the table is made by onCreate the first time the file is opened.
		super(context, name, null, 1);
		this.context = context;
	}

	/** A store on that database file; each method opens the database and closes it again. */
	public static AdRecordStore getInstance(Context context, String name) {
		// The application context keeps the store from holding on to an activity; every call makes
		// a new helper.
		return new AdRecordStore(context.getApplicationContext(), name);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id TEXT, name TEXT, package_name TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Records a click on the ad; returns the row id. */
	public long insert(AdInfo ad) {
		ContentValues values = new ContentValues();
		values.put("ad_id", ad.id);
		values.put("name", ad.name);
		values.put("package_name", ad.packageName);
		// Milliseconds since the epoch, at the moment of the click.
		values.put("time", System.currentTimeMillis());
		SQLiteDatabase db = getWritableDatabase();
		// -1 when the insert fails.
		long id = db.insert("records", null, values);
		db.close();
		return id;
	}

	/** Every record as a JSON array of {id, name, packageName, time}. */
	public String getRecords() throws JSONException {
		JSONArray records = new JSONArray();
		SQLiteDatabase db = getReadableDatabase();
		// Ordered by _id, so records come out in the order they were clicked.
		Cursor cursor = db.query("records", new String[] { "ad_id", "name", "package_name", "time" }, null, null, null, null, "_id");
		while (cursor.moveToNext())
			records.put(new JSONObject().put("id", cursor.getString(0)).put("name", cursor.getString(1))
					.put("packageName", cursor.getString(2)).put("time", cursor.getLong(3)));
		cursor.close();
		db.close();
		return records.toString();
	}

	public boolean isInstalled(String packageName) {
		try {
			// Flags 0 ask for no extra package details; only whether the package exists matters.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
