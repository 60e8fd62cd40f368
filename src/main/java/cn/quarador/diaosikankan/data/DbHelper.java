/*
 * Static helpers that read and write the app's local tables through FinalDb, building where
 * clauses and raw SQL by string concatenation, with quotes doubled by escapeSql. The picture,
 * special and text-section save methods share one pattern. They build an "sid in (...)" clause
 * from the incoming list, query the rows already stored, and save only items whose sid is not
 * found. Specials and sections also rewrite the page of the listed rows. Exceptions in every save
 * method are printed and swallowed, so callers get no failure signal.
 */
package cn.quarador.diaosikankan.data;

import android.content.Context;

import cn.quarador.diaosikankan.model.Picture;
import cn.quarador.diaosikankan.model.Special;
import cn.quarador.diaosikankan.model.Tag;
import cn.quarador.diaosikankan.model.TextSection;
import cn.quarador.diaosikankan.model.TimeUpdater;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.SqlInfo;

/**
 * 数据库工具类
 */
public final class DbHelper {

	// 转义单引号，避免拼接进 SQL 的值破坏语句
	private static String escapeSql(String value) {
		// Null passes through unchanged, and a value such as O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}
	
	public static String queryNewestId(Context context, String tablekey, String tagid) {
		String where = " tablekey='" + escapeSql(tablekey) + "' ";
		// A null or blank tagid falls back to matching on tablekey alone.
		if (tagid != null && tagid.trim().length() > 0) {
			where = " tablekey='" + escapeSql(tablekey) + "' and tagid='" + escapeSql(tagid) + "' ";
		}
		FinalDb db = openDatabase(context);
		List<TimeUpdater> updaterList = db.findAllByWhere(TimeUpdater.class, where);
		// Only the first matching row is used if several share the key.
		if (updaterList != null && updaterList.size() > 0) {
			TimeUpdater updater = updaterList.get(0);
			if(updater != null){
				return updater.getNewestId();
			}
		}
		
		return null;
	}

	public static List<Tag> loadTags(Context context) {
		FinalDb db = openDatabase(context);
		// Matches every row whose firstLabelLetter is not null, sorted ascending.
		return db.findAllByWhere(Tag.class, " firstLabelLetter like '%' ", " firstLabelLetter asc ");
	}

	public static List<Picture> loadPicturesBySpecial(Context context, String sid) {
		// Joins pictures to their special through spe_id and the special's _id, keeping those
		// whose special has the given sid.
		String sql = " select pic.*  from tb_special as spe, tb_picture as pic where pic.spe_id=spe._id and spe.sid='"
				+ escapeSql(sid) + "' ";
		FinalDb db = openDatabase(context);
		return db.findAllBySql(Picture.class, sql);
	}

	public static void saveTimeUpdater(Context context, TimeUpdater timeUpdater) {
		// Without a tablekey there is nothing to match on, so nothing is saved.
		if (timeUpdater == null || timeUpdater.getTablekey() == null)
			return;
		try {
			String where = " tablekey='" + escapeSql(timeUpdater.getTablekey()) + "' ";

			String tagid = timeUpdater.getTagid();
			if (tagid != null && tagid.trim().length() > 0) {
				where = " tablekey='" + escapeSql(timeUpdater.getTablekey()) + "' and tagid='"
						+ escapeSql(timeUpdater.getTagid()) + "' ";
			}
			FinalDb db = openDatabase(context);
			List<TimeUpdater> updaterList = db.findAllByWhere(TimeUpdater.class, where);
			// An existing row only gets its newest id replaced and updated; otherwise the passed
			// object is inserted as a new row.
			if (updaterList != null && updaterList.size() > 0) {
				TimeUpdater updater = updaterList.get(0);
				if(updater != null){
					updater.setNewestId(timeUpdater.getNewestId());
					db.update(updater);
				}
			} else {
				db.save(timeUpdater);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void savePictures(Context context, List<Picture> pictures) {
		if (pictures == null || pictures.size() == 0)
			return;
		try {
			final StringBuilder idList = new StringBuilder(" sid in (");

			for (Picture picture : pictures) {
				idList.append("'").append(escapeSql(picture.getSid())).append("',");
			}
			// Drops the trailing comma, so sids a and b give " sid in ('a','b') ".
			idList.deleteCharAt(idList.length() - 1);
			idList.append(") ");

			// 检索已存在于数据库的图片目录
			FinalDb db = openDatabase(context);
			List<Picture> existPictures = db.findAllByWhere(Picture.class, idList.toString());

			List<Picture> picturesToSave = new ArrayList<Picture>();
			for (Picture pic : pictures) {
				boolean exist = false;

				// Each incoming picture is compared by sid against every stored row; pictures
				// already stored are left unchanged.
				for (Picture p : existPictures) {
					if (p.getSid().equals(pic.getSid())) {
						exist = true;
						break;
					}
				}

				if (!exist) {
					picturesToSave.add(pic);
				}
			}
			if (picturesToSave.size() > 0) {
				db.saveList(picturesToSave);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<Special> loadTopSpecials(Context context) {
		FinalDb db = openDatabase(context);
		// Returns only specials with tagid -1, ordered by page ascending, then ctime descending.
		return db.findAllByWhere(Special.class, " tagid=-1 ", " page asc, ctime desc ");
	}

	public static List<Special> loadSpecialsByTag(Context context, String tagid) {
		// Specials join tags through spe.tagid and tag._id, so the argument is matched against the
		// tag's sid, not its row id.
		String sql = " select spe.*  from tb_special as spe, tb_tag as tag where spe.tagid=tag._id and tag.sid='"
				+ escapeSql(tagid) + "' order by spe.page asc, spe.ctime desc ";
		FinalDb db = openDatabase(context);
		return db.findAllBySql(Special.class, sql);
	}

	public static void saveSpecials(Context context, List<Special> specials) {
		if (specials == null || specials.size() == 0)
			return;
		try {
			final StringBuilder idList = new StringBuilder(" sid in (");
			for (Special special : specials) {
				idList.append("'").append(escapeSql(special.getSid())).append("',");
			}
			idList.deleteCharAt(idList.length() - 1);
			idList.append(") ");

			// 检索已存在于数据库的专题
			FinalDb db = openDatabase(context);
			List<Special> existSpecials = db.findAllByWhere(Special.class, idList.toString());
			List<Special> specialsToSave = new ArrayList<Special>();
			for (Special spec : specials) {
				boolean exist = false;

				for (Special exSpecial : existSpecials) {
					if (exSpecial.getSid().equals(spec.getSid())) {
						// Only the in-memory copy of an existing special gets the new page; the
						// update statement below writes it to the table.
						exSpecial.setPage(spec.getPage());
						exist = true;
						break;

					}
				}

				if (!exist) {
					specialsToSave.add(spec);
				}
			}

			if (specialsToSave.size() > 0) {
				db.saveList(specialsToSave);
			}

			if (existSpecials != null && existSpecials.size() > 0) {
				SqlInfo sqlInfo = new SqlInfo();
				// Every sid in the clause gets the page held by the first existing special,
				// including rows just inserted. For example, if that special matched an incoming
				// one on page 3, all listed rows get page=3.
				sqlInfo.setSql(" update tb_special set page=" + existSpecials.get(0).getPage() + " where "
						+ idList.toString());
				db.exeSqlInfo(sqlInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static List<TextSection> loadTextSections(Context context) {
		FinalDb db = openDatabase(context);
		// Returns all text sections, ordered by page ascending, then ctime descending.
		return db.findAll(TextSection.class, " page asc, ctime desc ");
	}

	public static void saveTextSections(Context context, List<TextSection> sections) {
		if (sections == null || sections.size() == 0)
			return;
		try {
			final StringBuilder idList = new StringBuilder(" sid in (");

			for (TextSection section : sections) {
				idList.append("'").append(escapeSql(section.getSid())).append("',");
			}
			idList.deleteCharAt(idList.length() - 1);
			idList.append(") ");

			// 检索已存在于数据库的文字段落
			FinalDb db = openDatabase(context);
			List<TextSection> existSections = db.findAllByWhere(TextSection.class, idList.toString());
			List<TextSection> sectionsToSave = new ArrayList<TextSection>();
			for (TextSection sec : sections) {
				boolean exist = false;

				for (TextSection exSection : existSections) {
					if (exSection.getSid().equals(sec.getSid())) {
						exSection.setPage(sec.getPage());
						exist = true;
						break;

					}
				}

				if (!exist) {
					sectionsToSave.add(sec);
				}
			}

			if (sectionsToSave.size() > 0) {
				db.saveList(sectionsToSave);
			}

			if (existSections != null && existSections.size() > 0) {
				// The page here comes from the first incoming section rather than from a stored
				// row, and the update covers every sid in the clause.
				int maxPage = sections.get(0).getPage();
				SqlInfo sqlInfo = new SqlInfo();
				sqlInfo.setSql(" update tb_text set page=" + maxPage + " where " + idList.toString());
				db.exeSqlInfo(sqlInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static FinalDb openDatabase(Context context) {
		// Every helper opens the database through this call, so all of them use the same database
		// name and settings.
		return FinalDb.create(context, "diaoshi", true, 3, null);
	}
}
