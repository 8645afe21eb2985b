/*
 * Keeps pay orders in a SQLite table through one lazily created helper. saveItem writes a record's
 * fields as text and replaces any row with the same trade number, so the table holds each order's
 * latest state. query reads rows into Snapshot objects, ordered by creation time, and createItem
 * turns one of them back into an OrderInfo through BannerAdHelper. loadCachedItems picks the rows
 * whose status text is "0".
 */
package app.quota;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.model.Snapshot;
import sdk.bridge.runtime.SdkManager;

/**
 * The local order table: one row per trade number with the order's id, goods id, amount, pay type, creation time
 * and status (0 paid and not yet shipped, else shipped or not paid).
 */
public class ItemStore extends SQLiteOpenHelper {
    /**
     * The shared helper; getInstance creates it on first use, under the class lock.
     */
    static ItemStore instance;

    public ItemStore() {
        // Database version 1; onUpgrade changes nothing, so raising the version leaves the
        // existing table as it is.
        super(SdkManager.instance().getApplication(), "pay_orders.db", null, 1);
    }

    public static synchronized ItemStore getInstance() {
        if (instance == null) {
            instance = new ItemStore();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT: numbers are stored as decimal strings, which is why
        // loadCachedItems compares status with "0".
        db.execSQL("CREATE TABLE orders (trade_no TEXT PRIMARY KEY, order_id TEXT, product_id TEXT, amount TEXT,"
                + " pay_type TEXT, create_time TEXT, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the order's latest state under its trade number. */
    public void saveItem(AdResult record) {
        ContentValues values = new ContentValues();
        values.put("trade_no", record.getTradeNo());
        values.put("order_id", record.getOrderId());
        values.put("product_id", record.getProductId());
        values.put("amount", String.valueOf(record.getAmount()));
        values.put("pay_type", String.valueOf(record.getPayType()));
        values.put("create_time", record.ctime);
        values.put("status", String.valueOf(record.getStatus()));
        // CONFLICT_REPLACE swaps out the row with the same trade_no primary key, so saving an
        // order again after its status changes overwrites the row instead of adding one.
        getWritableDatabase().insertWithOnConflict("orders", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored order under that trade number as a record, or null. */
    public OrderInfo createItem(String tradeNo) {
        Snapshot row = loadItem(tradeNo);
        if (row == null) {
            return null;
        }
        OrderInfo record = BannerAdHelper.toRecord(row);
        return record;
    }

    public Snapshot loadItem(String tradeNo) {
        List<Snapshot> rows = query("trade_no = ?", tradeNo);
        // trade_no is the key, so at most one row matches; an unknown trade number gives null.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The orders paid and not shipped yet. */
    public List<Snapshot> loadCachedItems() {
        return query("status = ?", "0");
    }

    /**
     * The where clause takes one bound argument. Rows come back by create_time, compared as text
     * because the column is TEXT.
     */
    private List<Snapshot> query(String where, String arg) {
        List<Snapshot> rows = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("orders", new String[]{"order_id", "product_id", "amount", "pay_type",
                "trade_no", "create_time", "status"}, where, new String[]{arg}, null, null, "create_time");
        try {
            while (cursor.moveToNext()) {
                Snapshot row = new Snapshot();
                // Columns are read by their place in the projection above, so these setters must
                // keep that order: order_id, product_id, amount, pay_type, trade_no, create_time,
                // status.
                row.setCode(cursor.getString(0));
                row.setTitle(cursor.getString(1));
                row.setDetail(cursor.getString(2));
                row.setLabel(cursor.getString(3));
                row.setSummary(cursor.getString(4));
                row.setNote(cursor.getString(5));
                row.setFooter(cursor.getString(6));
                rows.add(row);
            }
        } finally {
            // Closing in finally keeps a failing read from leaving the cursor open.
            cursor.close();
        }
        return rows;
    }
}
