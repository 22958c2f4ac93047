/*
 * Stores caller entries in one SQLite table and reads them back as ContactEntry objects. The
 * constructor opens the database at once, so onCreate builds the table the first time. saveContact
 * adds one row per call, and loadContacts turns every row into an entry by the column order fixed
 * in onCreate.
 */
package com.norvozo.fakecall.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ContactDatabase.
 */
public class ContactDatabase extends SQLiteOpenHelper {

    /**
     * The database name.
     */
    private static String databaseName = "FakeCallDBP";

    /**
     * The database version.
     */
    private static int databaseVersion = 1;

    /**
     * The app context.
     */
    static Context appContext = null;

    /**
     * The database.
     */
    private SQLiteDatabase database;

    /**
     * Instantiates a new contact database.
     *
     * @param context the context
     */
    public ContactDatabase(Context context) {
        super(context, databaseName, null, databaseVersion);
        // Opening the database here means the file and table exist before any load or save call.
        database = this.getWritableDatabase();
    }

    /**
     * Load contacts.
     *
     * @return the list
     */
    public List<ContactEntry> loadContacts() {
        List<ContactEntry> contacts = new ArrayList<ContactEntry>();
        SQLiteDatabase db = this.getWritableDatabase();

        // There is no WHERE or ORDER BY, so every row comes back in whatever order SQLite returns
        // them.
        String selectQuery = "SELECT  * FROM dbtable";

        Cursor cursor = db.rawQuery(selectQuery, null);
        // An empty table makes moveToFirst false, so the method returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                ContactEntry contact = new ContactEntry();

                // The indexes follow the CREATE TABLE order: 0 is _id, 1 is _name, 2 is _number
                // and 3 is _image.
                contact.setName(cursor.getString(1));
                contact.setNumber(cursor.getString(2));
                contact.setImage(cursor.getBlob(3));
                contacts.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contacts;
    }

    /**
     * Save contact.
     *
     * @param contact the contact
     */
    public void saveContact(ContactEntry contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // _id is not put, so SQLite assigns the next row id as the INTEGER PRIMARY KEY.
        values.put("_name", contact.getName());
        values.put("_number", contact.getNumber());
        values.put("_image", contact.getImage());

        db.insert("dbtable", null, values);
        db.close(); // Closing database connection
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String create_table = "CREATE TABLE dbtable(_id INTEGER PRIMARY KEY,_name TEXT,_number TEXT,_image BLOB)";
        db.execSQL(create_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising databaseVersion makes this drop every saved row before the table is rebuilt
        // empty.
        db.execSQL("DROP TABLE IF EXISTS dbtable");
        onCreate(db);
    }
}
