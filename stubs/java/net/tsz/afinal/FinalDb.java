/*
 * Stand-in for the afinal library (net.tsz.afinal), which no registry serves: just what this app calls.
 */
package net.tsz.afinal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import net.tsz.afinal.db.sqlite.SqlInfo;

public class FinalDb {

	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion, DbUpdateListener listener) {
		throw new UnsupportedOperationException("TODO");
	}

	public void save(Object entity) {
	}

	public void saveList(List<?> entities) {
	}

	public void update(Object entity) {
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
	}

	public <T> List<T> findAll(Class<T> clazz, String orderBy) {
		return null;
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return null;
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		return null;
	}

	public <T> List<T> findAllBySql(Class<T> clazz, String strSQL) {
		return null;
	}

	public void exeSqlInfo(SqlInfo sqlInfo) {
	}
}
