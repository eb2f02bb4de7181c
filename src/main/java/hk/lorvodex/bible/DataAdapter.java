/*
 * Wraps a bundled SQLite database of book text, a book index and a settings table. It holds one
 * DataBaseHelper and one shared handle, mDb, so the expected call order is the constructor, then
 * createDatabase, then open; after that, every query and write method works through mDb.
 * getPrevContent and getNextContent step to the previous or next chapter, wrapping across books by
 * display order, and pack the result into one delimited string. checkupgrade moves an older
 * database forward through numbered schema and text-correction steps, records the final version,
 * and reopens the handle. Most methods log a SQLException and rethrow it, while individual upgrade
 * statements log their errors and carry on.
 */
package hk.lorvodex.bible;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

/**
 * Each instance keeps one helper and one database handle. Every method other than the constructor,
 * createDatabase and open assumes open has already set mDb; otherwise the call fails on a null
 * handle.
 */
public class DataAdapter {
	
	protected static final String TAG = "DataAdapter";
	private final Context mContext;
	/**
	 * Null until open succeeds. open sets it to a readable or writable handle, and checkupgrade
	 * may swap it for a writable one. All query, insert, update and delete methods below share
	 * this handle.
	 */
	private SQLiteDatabase mDb;
	private DataBaseHelper mDbHelper;

	/**
	 * Only builds the helper from the context; no database file is created or opened here.
	 */
	public DataAdapter(Context context) {
		this.mContext = context;
		mDbHelper = new DataBaseHelper(mContext);
	}

	// create the database
	public DataAdapter createDatabase() throws SQLException {
		// An IOException is rethrown as java.lang.Error, which is not an Exception subclass, so a
		// caller's catch (Exception) will not stop it. Returning this allows chaining such as new
		// DataAdapter(ctx).createDatabase().open("write").
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	// open the database
	public DataAdapter open(String mode) throws SQLException {
		try {
			// The handle from openDataBase is released by close before a fresh handle is taken
			// through getWritableDatabase or getReadableDatabase, so mDb always comes from one of
			// those two calls.
			mDbHelper.openDataBase();
			mDbHelper.close();
			// Only the exact string "write" requests a writable handle; any other value, such as
			// "read", gets a readable one. A null mode throws NullPointerException after the
			// helper has already been opened and closed, and mDb is then left unset.
			if (mode.equals("write")) {
				mDb = mDbHelper.getWritableDatabase();
			} else {
				mDb = mDbHelper.getReadableDatabase();
			}
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	/**
	 * Closes through the helper and does not reset mDb, so open must run again before any further
	 * query.
	 */
	public void close() {
		mDbHelper.close();
	}

	// get book index
	public Cursor getBookIndex() {
		try {

			// Returns every index row sorted by ZVERSION. The caller owns the returned cursor and
			// must close it.
			String sql = "SELECT * FROM ZBOOK_INDEX order by ZVERSION";

			Cursor mCur = mDb.rawQuery(sql, null);

			return mCur;

		} catch (SQLException mSQLException) {
			Log.e(TAG, "getBookIndex >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	// get book chapter of section 1
	public Cursor getBookChapter(String short_name) {
		try {

			// Filtering on section 1 gives one row per chapter, so the cursor's row count equals
			// the number of chapters stored for that short name, in chapter order. The short name
			// is bound as a parameter.
			String sql = "SELECT * FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZSECTION=1 order by ZCHAPTER";

			Cursor mCur = mDb.rawQuery(sql, new String[]{String.valueOf(short_name)});

			return mCur;

		} catch (SQLException mSQLException) {
			Log.e(TAG, "getBookChapter >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	
	// get book content of selected chapter
	public Cursor getBookContent(String short_name,Integer chapter) {
		try {

			// The chapter is concatenated into the SQL text. A null chapter becomes the literal
			// null, which makes the condition ZCHAPTER=null; that never matches in SQLite, so an
			// empty cursor comes back. The caller must close the cursor.
			String sql = "SELECT * FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER="+chapter+" order by ZSECTION";
			
			Log.d(TAG,sql);

			Cursor mCur = mDb.rawQuery(sql, new String[]{String.valueOf(short_name)});

			return mCur;

		} catch (SQLException mSQLException) {
			Log.e(TAG, "getBookContent >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	
	// get Previous of selected chapter
	public String getPrevContent(String short_name,Integer chapter,String book_name) {
		// Finds the chapter before the given one. Within a book it is simply chapter minus one;
		// from chapter 1 it moves to the last chapter of the book whose display order is one
		// lower, wrapping from the first order to 66. Both queries close their cursors before the
		// next one runs. SQLExceptions are logged and rethrown.
		try {
			Integer updateChapter = 0;
			Integer index_displayorder = 0;

			String r = null;
			// Only the first row's ZINDEX_DISPLAYORDER is read. If the short name and chapter
			// match nothing, index_displayorder stays 0.
			String sql = "SELECT ZINDEX_DISPLAYORDER FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER="+chapter+" order by ZSECTION";
			Cursor mCur = mDb.rawQuery(sql, new String[]{String.valueOf(short_name)});
			if (mCur.moveToNext()) {
				
				index_displayorder = mCur.getInt(mCur.getColumnIndex("ZINDEX_DISPLAYORDER"));

			}
			mCur.close();
			
			updateChapter = chapter - 1;
			
			// A wrap happens only when the decremented chapter is 0 or less. For chapter 1 of a
			// book at display order 5, updateChapter becomes 0, the order becomes 4, and the
			// lookup below supplies that book's ZTOTALCHAPTER. At order 1, or when the first
			// lookup found nothing, the order drops to 0 or below and is reset to 66.
			if (updateChapter <= 0) {
				index_displayorder = index_displayorder - 1;
				if (index_displayorder<=0) {
					index_displayorder = 66; // Revelation
				}
				// ZDISPLAYORDER in ZBOOK_INDEX is matched against the ZINDEX_DISPLAYORDER value
				// read from the content table. If no index row has that order, updateChapter stays
				// at 0 or below, and the incoming short and book names are returned unchanged.
				sql = "SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER="+index_displayorder;
				mCur = mDb.rawQuery(sql, null);
				if (mCur.moveToNext()) {
					
					updateChapter = mCur.getInt(mCur.getColumnIndex("ZTOTALCHAPTER"));

					short_name= mCur.getString(mCur.getColumnIndex("ZSHORTNAME"));
					
					book_name = mCur.getString(mCur.getColumnIndex("ZNAME"));

				}
				mCur.close();
			}
			
			if (index_displayorder <=0) {
				index_displayorder=66;
			}
			
			if ( index_displayorder >66) {
				index_displayorder = 1;
			}
			
			// The three fields are joined with the separator ooxxxxoo. For example, short name
			// "ab", chapter 3 and name "N" give "abooxxxxoo3ooxxxxooN". When no wrap happens, the
			// short_name and book_name passed in are returned as they came.
			r =  short_name+"ooxxxxoo"+updateChapter+"ooxxxxoo"+book_name;
			
			return r;
			

		} catch (SQLException mSQLException) {
			Log.e(TAG, "getPrevContent >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	// get next of selected chapter
		public String getNextContent(String short_name,Integer chapter,String book_name) {
			// Finds the chapter after the given one. It compares chapter plus one with the book's
			// ZTOTALCHAPTER from ZBOOK_INDEX; past the end it moves to chapter 1 of the next
			// display order, wrapping from 66 to 1. The result uses the same ooxxxxoo-joined
			// format as getPrevContent.
			try {
				Integer updateChapter = 0;
				Integer index_displayorder = 0;
				Integer maxChapter=0;
				
				String r = null;
				String sql = "SELECT ZINDEX_DISPLAYORDER FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER="+chapter+" order by ZSECTION";
				Cursor mCur = mDb.rawQuery(sql, new String[]{String.valueOf(short_name)});
				if (mCur.moveToNext()) {
					
					index_displayorder = mCur.getInt(mCur.getColumnIndex("ZINDEX_DISPLAYORDER"));

				}
				mCur.close();
				
				updateChapter = chapter + 1;
				
				// The current book's total chapter count is looked up by the display order read
				// above. If no index row matches, maxChapter stays 0, so any chapter counts as
				// past the end and the method moves on to the next book.
				sql = "SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER="+index_displayorder;
				mCur = mDb.rawQuery(sql, null);
				if (mCur.moveToNext()) {
					
					maxChapter = mCur.getInt(mCur.getColumnIndex("ZTOTALCHAPTER"));

				}
				mCur.close();
				
				// Example: chapter 50 of a book whose ZTOTALCHAPTER is 50 gives 51 > 50, so the
				// order rises by one and the chapter becomes 1. From order 66 the order wraps to
				// 1.
				if ( updateChapter > maxChapter ) {
					index_displayorder = index_displayorder +1;
					if (index_displayorder>66) {
						index_displayorder = 1; // Genesis
					}
					updateChapter = 1;
					
					// If the next order has no index row, the chapter is still reset to 1 but the
					// short and book names stay as passed in.
					sql = "SELECT ZTOTALCHAPTER,ZSHORTNAME,ZNAME FROM ZBOOK_INDEX WHERE  ZDISPLAYORDER="+index_displayorder;
					mCur = mDb.rawQuery(sql, null);
					if (mCur.moveToNext()) {

						short_name= mCur.getString(mCur.getColumnIndex("ZSHORTNAME"));
						
						book_name = mCur.getString(mCur.getColumnIndex("ZNAME"));

					}
					mCur.close();
				}
				
				if (index_displayorder <=0) {
					index_displayorder=1;
				}
				
				if ( index_displayorder >66) {
					index_displayorder = 66;
				}
				
				r =  short_name+"ooxxxxoo"+updateChapter+"ooxxxxoo"+book_name;
				
				return r;
				

			} catch (SQLException mSQLException) {
				Log.e(TAG, "getPrevContent >>" + mSQLException.toString());
				throw mSQLException;
			}
		}
	
	// save employee
	public boolean SaveEmployee(String name,String email)
    {
    	// Inserts Name and Email into an Employees table. Because insert reports failure as -1,
    	// result is true only when a row id came back. Any exception, including a null mDb, is
    	// caught, logged and turned into false rather than thrown.
    	boolean result = false ;
		try {
			ContentValues cv = new ContentValues();

			cv.put("Name", name);
			cv.put("Email", email);

			long row = mDb.insert("Employees", null, cv);

            Log.d("SaveEmployee","informationsaved");
            
            result = row != -1 ;

		} catch (Exception e) {
			Log.d("SaveEmployee", e.toString());
			result = false ;
		}
		
		return result ;
    }
	
	public void update_version(int version) {
		Log.d(TAG,"update_version");
		// The where clause 1=1 writes version into every Z_SETTING row. Any exception from the
		// update is caught by the inner block and only logged, so the outer SQLException handler
		// is never reached from here and the caller gets no signal of failure.
		try {
			try {
				ContentValues cv = new ContentValues();

				cv.put("version", version);

				mDb.update("Z_SETTING", cv, "1=1", null);

			} catch (Exception e) {
				Log.d(TAG, "update_version error=" + e.toString());
			}
			
		} catch (SQLException mSQLException) {
			Log.e(TAG, "update_version >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	// check upgrade
		public void checkupgrade() {

			// Brings the database up to the latest version by running, in order, every numbered
			// step above the stored version. The ALTER and update statements need mDb to accept
			// writes.
			try {

				// The same sql string is run again on the reopened handle at the end of this
				// method.
				String sql = "SELECT * FROM Z_SETTING";

				Cursor mCur = mDb.rawQuery(sql, null);

				Integer version = 0;
				Integer setting_pkey = 0;
				// Only the first Z_SETTING row is read. Its Z_PK, or 0 for an empty table, decides
				// in step 1 whether to update or insert. If reading version throws, for example
				// because the column does not exist yet, the error is logged and version stays 0,
				// so every step runs.
				if (mCur.moveToFirst()) {
					setting_pkey = mCur.getInt(mCur.getColumnIndex("Z_PK"));
					try {
						version = mCur.getInt(mCur.getColumnIndex("version"));
					} catch (Exception e) {

						Log.d(TAG, "getsetting error=" + e.toString());
					}
				}
				mCur.close();
				
				boolean hasupgrade = false;
				
				// The steps are separate if blocks, not else-if, so a database falls through every
				// later step in order. A stored version 8 runs steps 9, 10, 11, 12 and 13 and ends
				// at 13. There is no step 5, so a stored 4 or 5 both start with the step guarded
				// by version < 6.
				if (version < 1) {
		    		// SQLite rejects adding a column that already exists. That error is logged
		    		// here and the step goes on to store version 1.
		    		try {
						String columnsql = "ALTER table Z_SETTING ADD COLUMN version NUMERIC";
						mDb.execSQL(columnsql);
		    		} catch (Exception e) {
						Log.d(TAG, "upgrade1 error=" + e.toString());
					}
		    		
	    			ContentValues cv = new ContentValues();
					cv.put("version", 1);

					// Updates the row read above by its key. With an empty table the key stayed 0,
					// so a new row holding version 1 is inserted instead.
					if ( setting_pkey!=0) {
						mDb.update("Z_SETTING", cv, "Z_PK="+setting_pkey, null);
					}
					else   {
						mDb.insert("Z_SETTING", null, cv);
					}
		    		
		    		// The local version is advanced after each step so the later checks see the
		    		// new level. It is written to the table only once, by update_version at the
		    		// end.
		    		version = 1;
		    		
		    		hasupgrade = true;
		    	}
		    	if (version < 2) {
		    		
		    		// Each ALTER has its own try block, so if one table already has the date
		    		// column the other table still gets its own.
		    		try {
		    			String columnsql = "ALTER table ZMYNOTES ADD COLUMN date TEXT";
						mDb.execSQL(columnsql);
		    		} catch (Exception e) {
						Log.d(TAG, "upgrade2 error=" + e.toString());
					}
		    		
		    		try {
		    			String columnsql = "ALTER table ZBOOKMARK ADD COLUMN date TEXT";
						mDb.execSQL(columnsql);
		    		} catch (Exception e) {
						Log.d(TAG, "upgrade2 error=" + e.toString());
					}
		    		
		    		version = 2;
		    		hasupgrade = true;
		    	}
		    	if (version < 3) {
		    		// As in step 2, the two columns are added independently, so one existing
		    		// column does not block the other.
		    		try {
		    			String columnsql = "ALTER table ZBOOK_CONTENT ADD COLUMN bookmark_pkey NUMERIC";
						mDb.execSQL(columnsql);
		    		} catch (Exception e) {
						Log.d(TAG, "upgrade3 error=" + e.toString());
					}
		    		try {
		    			String columnsql = "ALTER table ZBOOK_CONTENT ADD COLUMN note_pkey NUMERIC";
						mDb.execSQL(columnsql);
		    		} catch (Exception e) {
						Log.d(TAG, "upgrade3 error=" + e.toString());
					}
		    		version = 3;
		    		hasupgrade = true;
		    	}
		    	if (version < 4) {
		    		// Each replacement text targets one fixed Z_PK in ZBOOK_CONTENT inside its own
		    		// try block, so a failing row is logged and the remaining rows still run. An
		    		// update whose key matches no row changes nothing and raises no error.
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "那當毀滅的物連一點都不可粘你的手。你要聽從耶和華─你神的話，遵守我今日所吩咐你的一切誡命，行耶和華─你神眼中看為正的事，耶和華就必轉意，不發烈怒，恩待你，憐恤你，照他向你列祖所起的誓使你人數增多。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=5290", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "瑪拿西在以薩迦和亞設境內，有伯善和屬伯善的鎮市，以伯蓮和屬以伯蓮的鎮市，多珥的居民和屬多珥的鎮市；又有三處山岡，就是隱多珥和屬隱多珥的鎮市；他納的居民和屬他納的鎮市，米吉多的居民和屬米吉多的鎮市。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=6287", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "約書亞對百姓說：看哪，這石頭可以向我們作見證；因為是聽見了耶和華所吩咐我們的一切話，倘或你們背棄你們的神，這石頭就可以向你們作見證（倘或云云：或作所以要向你們作見證，免得你們背棄耶和華─你們的神）。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=6504", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "那時，神的約櫃在那裡；亞倫的孫子、以利亞撒的兒子非尼哈侍立在約櫃前。以色列人問耶和華說：我們當再出去與我們弟兄便雅憫人打仗呢？還是罷兵呢？耶和華說：你們當上去，因為明日我必將他們交在你們手中。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=7082", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "那時，以利沙正坐在家中，長老也與他同坐。王打發一個伺候他的人去；他還沒有到，以利沙對長老說：你們看這兇手之子，打發人來斬我的頭；你們看著使者來到，就關上門，用門將他推出去。在他後頭不是有他主人腳步的響聲嗎？");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=9707", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "以上提名的那些人就站起，使被擄的人前來；其中有赤身的，就從所掠的財物中拿出衣服和鞋來，給他們穿，又給他們吃喝，用膏抹他們；其中有軟弱的，就使他們騎驢，送到棕樹城耶利哥他們弟兄那裡；隨後就回撒瑪利亞去了。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=11780", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "以法蓮、瑪拿西、以薩迦、西布倫有許多人尚未自潔，他們卻也吃逾越節的羊羔，不合所記錄的定例。希西家為他們禱告說：凡專心尋求神，就是耶和華─他列祖之神的，雖不照著聖所潔淨之禮自潔，求至善的耶和華也饒恕他。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=11846", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "百姓到了耶路撒冷神殿的地方。第二年二月，撒拉鐵的兒子所羅巴伯，約薩達的兒子耶書亞和其餘的弟兄，就是祭司、利未人，並一切被擄歸回耶路撒冷的人，都興工建造；又派利未人，從二十歲以外的，督理建造耶和華殿的工作。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=12106", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "我在古時折斷你的軛，解開你的繩索。你說：我必不事奉耶和華；因為你在各高岡上、各青翠樹下屈身行淫。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=18986", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "以後我要將猶大王西底家和他的臣僕百姓，就是在城內，從瘟疫、刀劍、饑荒中剩下的人，都交在巴比倫王尼布甲尼撒的手中和他們仇敵，並尋索其命的人手中。巴比倫王必用刀擊殺他們，不顧惜，不可憐，不憐憫。這是耶和華說的。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=19448", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "必再聽見有歡喜和快樂的聲音、新郎和新婦的聲音，並聽見有人說：要稱謝萬軍之耶和華，因耶和華本為善；他的慈愛永遠長存！又有奉感謝祭到耶和華殿中之人的聲音；因為我必使這地被擄的人歸回，和起初一樣。這是耶和華說的。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=19787", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "耶利米還沒有回去，護衛長說：你可以回到沙番的孫子亞希甘的兒子基大利那裡去；現在巴比倫王立他作猶大城邑的省長。你可以在他那裡住在民中，不然，你看哪裡合宜就可以上那裡去。於是護衛長送他糧食和禮物，釋放他去了。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=19947", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "加利亞的兒子約哈難和一切軍長卻將所剩下的猶大人，就是從被趕到各國回來在猶大地寄居的男人、婦女、孩童，和眾公主，並護衛長尼布撒拉旦所留在沙番的孫子亞希甘的兒子基大利那裡的眾人，與先知耶利米，以及尼利亞的兒子巴錄，");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=20003", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "所以你要告訴他們：主耶和華如此說：以色列家的人中，凡將他的假神接到心裡，把陷於罪的絆腳石放在面前，又就了先知來的，我─耶和華在他所求的事上，必按他眾多的假神回答他，");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=20736", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "竟向天上的主自高，使人將他殿中的器皿拿到你面前，你和大臣、皇后、妃嬪用這器皿飲酒。你又讚美那不能看、不能聽、無知無識、金、銀、銅、鐵、木、石所造的神，卻沒有將榮耀歸與那手中有你氣息，管理你一切行動的神。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=21898", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "我又看見幾個寶座，也有坐在上面的，並有審判的權柄賜給他們。我又看見那些因為給耶穌作見證，並為神之道被斬者的靈魂，和那沒有拜過獸與獸像，也沒有在額上和手上受過他印記之人的靈魂，他們都復活了，與基督一同作王一千年。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=31043", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade4 error=" + e.toString());
					}
		    		
		    		version = 4;
		    		hasupgrade = true;
		    	}
				
		    	if (version < 6) {
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT", "境內剩下的人若還有十分之一，也必被吞滅，像栗樹、橡樹雖被砍伐，樹\ud84c\udfb4(墩)子卻仍存留。這聖潔的種類在國中也是如此。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=17783", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade6 error=" + e.toString());
					}
					try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT","樹\ud84c\udfb4(墩)卻要留在地內，用鐵圈和銅圈箍住，在田野的青草中讓天露滴濕，使他與地上的獸一同吃草，");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=21853", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade6 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT","王既看見一位守望的聖者從天而降，說：『將這樹砍伐毀壞，樹\ud84c\udfb4(墩)卻要留在地內，用鐵圈和銅圈箍住；在田野的青草中，讓天露滴濕，使他與地上的獸一同吃草，直到經過七期。』");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=21861", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade6 error=" + e.toString());
					}
		    		try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT","守望者既吩咐存留樹\ud84c\udfb4(墩)，等你知道諸天掌權，以後你的國必定歸你。");
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=21864", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade6 error=" + e.toString());
					}
		    		
		    		version = 6;
		    		hasupgrade = true;
		    	}
		    	if (version < 7) {
					try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT","你若聽從耶和華─你 神的話，謹守這律法書上所寫的誡命律例，又盡心盡性歸向耶和華─你的 神，他必使你手裡所辦的一切事，並你身所生的，牲畜所下的，地土所產的，都綽綽有餘；因為耶和華必再喜悅你，降福與你，像從前喜悅你列祖一樣。");
						// Like the earlier text steps, this replaces one row by fixed key and logs
						// a failure without stopping the version bump.
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=5718", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade7 error=" + e.toString());
					}
		    		version = 7;
		    		hasupgrade = true;
		    	}
		    	
		    	if (version < 8) {
					try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT","從前打死耶路‧比設兒子亞比米勒的是誰呢？豈不是一個婦人從城上拋下一塊上磨石來，打在他身上，他就死在提備斯嗎？你們為甚麼挨近城牆呢？』你就說：『王的僕人－赫人烏利亞也死了。』」");
						// A single fixed-key replacement; the step raises the version to 8 even if
						// the update throws.
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=8281", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade7 error=" + e.toString());
					}
		    		version = 8;
		    		hasupgrade = true;
		    	}
				
	    		// always_on is added here only; step 12 just sets it again.
	    		if (version < 9) {
	    			try {
						String columnsql = "ALTER table Z_SETTING ADD COLUMN always_on INTEGER";
						mDb.execSQL(columnsql);
					} catch (Exception e) {
						Log.d(TAG, "upgrade9 error=" + e.toString());
					}
	    			try {
		    			// always_on is given as the string "1". Because the column is declared
		    			// INTEGER, SQLite's type affinity stores it as the integer 1, and the 1=1
		    			// clause applies it to every row.
		    			ContentValues cv = new ContentValues();
						cv.put("always_on", "1");

						mDb.update("Z_SETTING", cv, "1=1", null);

					} catch (Exception e) {
						Log.d(TAG, "upgrade9 error=" + e.toString());
					}
	    			try {
		    			// Sets Z_HAS_ENG to "0" on every row. This catch block is empty, so if the
		    			// column is missing the failure leaves no log entry.
		    			ContentValues cv = new ContentValues();
						cv.put("Z_HAS_ENG", "0");

						mDb.update("Z_SETTING", cv, "1=1", null);

					} catch (Exception e) {
					}
	    			version = 9;
	    			hasupgrade = true;
	    		}
				
	    		if (version < 10) {
					try {
						ContentValues cv = new ContentValues();
						cv.put("ZCONTENT","耶和華先曉諭亞希雅說：「耶羅波安的妻要來問你，因她兒子病了，你當如此如此告訴她。她進來的時候必裝作別的婦人。」");
						// One more fixed-key text replacement, handled like those in steps 4 to 8.
						mDb.update("ZBOOK_CONTENT", cv, "Z_PK=9224", null);
					} catch (Exception e) {
						Log.d(TAG, "upgrade10 error=" + e.toString());
					}
		    		version = 10;
		    		hasupgrade = true;
		    	}
	    			
				// Step 11 changes no data; it only raises the version, which forces the
				// store-and-reopen at the end.
				if (version < 11) {
					version = 11;
					hasupgrade = true;
				}
				
				// All statements of this step share one try. If an ALTER fails because its column
				// exists, nothing after it runs, including the display-name updates, yet the
				// version still moves to 12.
				if (version < 12) {
					// init display shortname
					try {
						String columnsql = "ALTER table ZBOOK_INDEX ADD COLUMN Z_DISPLAY_SHORTNAME TEXT";
						mDb.execSQL(columnsql);
						columnsql = "ALTER table ZBOOK_INDEX ADD COLUMN Z_DISPLAY_SHORTNAME_ENG TEXT";
						mDb.execSQL(columnsql);
						columnsql = "update Z_SETTING set always_on = 1 where 1 = 1";
						mDb.execSQL(columnsql);
						
						ContentValues cv = new ContentValues();
						// Z_PK values 1 to 66 each get one abbreviation, written to both the local
						// and the English display column. An update for a key that is not present
						// matches zero rows and is skipped without error.
						cv.put("Z_DISPLAY_SHORTNAME", "Gn");
						cv.put("Z_DISPLAY_SHORTNAME_ENG", "Gn");
						mDb.update("ZBOOK_INDEX", cv, "Z_PK=1", null);
			
						ContentValues cv1 = new ContentValues();
						cv1.put("Z_DISPLAY_SHORTNAME", "Ex");
						cv1.put("Z_DISPLAY_SHORTNAME_ENG", "Ex");
						mDb.update("ZBOOK_INDEX", cv1, "Z_PK=2", null);
			
						ContentValues cv2 = new ContentValues();
						cv2.put("Z_DISPLAY_SHORTNAME", "Lv");
						cv2.put("Z_DISPLAY_SHORTNAME_ENG", "Lv");
						mDb.update("ZBOOK_INDEX", cv2, "Z_PK=3", null);
			
						ContentValues cv3 = new ContentValues();
						cv3.put("Z_DISPLAY_SHORTNAME", "Nm");
						cv3.put("Z_DISPLAY_SHORTNAME_ENG", "Nm");
						mDb.update("ZBOOK_INDEX", cv3, "Z_PK=4", null);
			
						ContentValues cv4 = new ContentValues();
						cv4.put("Z_DISPLAY_SHORTNAME", "Dt");
						cv4.put("Z_DISPLAY_SHORTNAME_ENG", "Dt");
						mDb.update("ZBOOK_INDEX", cv4, "Z_PK=5", null);
			
						ContentValues cv5 = new ContentValues();
						cv5.put("Z_DISPLAY_SHORTNAME", "Js");
						cv5.put("Z_DISPLAY_SHORTNAME_ENG", "Js");
						mDb.update("ZBOOK_INDEX", cv5, "Z_PK=6", null);
			
						ContentValues cv6 = new ContentValues();
						cv6.put("Z_DISPLAY_SHORTNAME", "Jg");
						cv6.put("Z_DISPLAY_SHORTNAME_ENG", "Jg");
						mDb.update("ZBOOK_INDEX", cv6, "Z_PK=7", null);
			
						ContentValues cv7 = new ContentValues();
						cv7.put("Z_DISPLAY_SHORTNAME", "Rt");
						cv7.put("Z_DISPLAY_SHORTNAME_ENG", "Rt");
						mDb.update("ZBOOK_INDEX", cv7, "Z_PK=8", null);
			
						ContentValues cv8 = new ContentValues();
						cv8.put("Z_DISPLAY_SHORTNAME", "1Sm");
						cv8.put("Z_DISPLAY_SHORTNAME_ENG", "1Sm");
						mDb.update("ZBOOK_INDEX", cv8, "Z_PK=9", null);
			
						ContentValues cv9 = new ContentValues();
						cv9.put("Z_DISPLAY_SHORTNAME", "2Sm");
						cv9.put("Z_DISPLAY_SHORTNAME_ENG", "2Sm");
						mDb.update("ZBOOK_INDEX", cv9, "Z_PK=10", null);
			
						ContentValues cv10 = new ContentValues();
						cv10.put("Z_DISPLAY_SHORTNAME", "1Kn");
						cv10.put("Z_DISPLAY_SHORTNAME_ENG", "1Kn");
						mDb.update("ZBOOK_INDEX", cv10, "Z_PK=11", null);
			
						ContentValues cv11 = new ContentValues();
						cv11.put("Z_DISPLAY_SHORTNAME", "2Kn");
						cv11.put("Z_DISPLAY_SHORTNAME_ENG", "2Kn");
						mDb.update("ZBOOK_INDEX", cv11, "Z_PK=12", null);
			
						ContentValues cv12 = new ContentValues();
						cv12.put("Z_DISPLAY_SHORTNAME", "1Ch");
						cv12.put("Z_DISPLAY_SHORTNAME_ENG", "1Ch");
						mDb.update("ZBOOK_INDEX", cv12, "Z_PK=13", null);
			
						ContentValues cv13 = new ContentValues();
						cv13.put("Z_DISPLAY_SHORTNAME", "2Ch");
						cv13.put("Z_DISPLAY_SHORTNAME_ENG", "2Ch");
						mDb.update("ZBOOK_INDEX", cv13, "Z_PK=14", null);
			
						ContentValues cv14 = new ContentValues();
						cv14.put("Z_DISPLAY_SHORTNAME", "Ez");
						cv14.put("Z_DISPLAY_SHORTNAME_ENG", "Ez");
						mDb.update("ZBOOK_INDEX", cv14, "Z_PK=15", null);
			
						ContentValues cv15 = new ContentValues();
						cv15.put("Z_DISPLAY_SHORTNAME", "Nh");
						cv15.put("Z_DISPLAY_SHORTNAME_ENG", "Nh");
						mDb.update("ZBOOK_INDEX", cv15, "Z_PK=16", null);
			
						ContentValues cv16 = new ContentValues();
						cv16.put("Z_DISPLAY_SHORTNAME", "Es");
						cv16.put("Z_DISPLAY_SHORTNAME_ENG", "Es");
						mDb.update("ZBOOK_INDEX", cv16, "Z_PK=17", null);
			
						ContentValues cv17 = new ContentValues();
						cv17.put("Z_DISPLAY_SHORTNAME", "Jb");
						cv17.put("Z_DISPLAY_SHORTNAME_ENG", "Jb");
						mDb.update("ZBOOK_INDEX", cv17, "Z_PK=18", null);
			
						ContentValues cv18 = new ContentValues();
						cv18.put("Z_DISPLAY_SHORTNAME", "Ps");
						cv18.put("Z_DISPLAY_SHORTNAME_ENG", "Ps");
						mDb.update("ZBOOK_INDEX", cv18, "Z_PK=19", null);
			
						ContentValues cv19 = new ContentValues();
						cv19.put("Z_DISPLAY_SHORTNAME", "Pr");
						cv19.put("Z_DISPLAY_SHORTNAME_ENG", "Pr");
						mDb.update("ZBOOK_INDEX", cv19, "Z_PK=20", null);
			
						ContentValues cv20 = new ContentValues();
						cv20.put("Z_DISPLAY_SHORTNAME", "Ec");
						cv20.put("Z_DISPLAY_SHORTNAME_ENG", "Ec");
						mDb.update("ZBOOK_INDEX", cv20, "Z_PK=21", null);
			
						ContentValues cv21 = new ContentValues();
						cv21.put("Z_DISPLAY_SHORTNAME", "Sn");
						cv21.put("Z_DISPLAY_SHORTNAME_ENG", "Sn");
						mDb.update("ZBOOK_INDEX", cv21, "Z_PK=22", null);
			
						ContentValues cv22 = new ContentValues();
						cv22.put("Z_DISPLAY_SHORTNAME", "Is");
						cv22.put("Z_DISPLAY_SHORTNAME_ENG", "Is");
						mDb.update("ZBOOK_INDEX", cv22, "Z_PK=23", null);
			
						ContentValues cv23 = new ContentValues();
						cv23.put("Z_DISPLAY_SHORTNAME", "Jr");
						cv23.put("Z_DISPLAY_SHORTNAME_ENG", "Jr");
						mDb.update("ZBOOK_INDEX", cv23, "Z_PK=24", null);
			
						ContentValues cv24 = new ContentValues();
						cv24.put("Z_DISPLAY_SHORTNAME", "Lm");
						cv24.put("Z_DISPLAY_SHORTNAME_ENG", "Lm");
						mDb.update("ZBOOK_INDEX", cv24, "Z_PK=25", null);
			
						ContentValues cv25 = new ContentValues();
						cv25.put("Z_DISPLAY_SHORTNAME", "Ek");
						cv25.put("Z_DISPLAY_SHORTNAME_ENG", "Ek");
						mDb.update("ZBOOK_INDEX", cv25, "Z_PK=26", null);
			
						ContentValues cv26 = new ContentValues();
						cv26.put("Z_DISPLAY_SHORTNAME", "Dn");
						cv26.put("Z_DISPLAY_SHORTNAME_ENG", "Dn");
						mDb.update("ZBOOK_INDEX", cv26, "Z_PK=27", null);
			
						ContentValues cv27 = new ContentValues();
						cv27.put("Z_DISPLAY_SHORTNAME", "Hs");
						cv27.put("Z_DISPLAY_SHORTNAME_ENG", "Hs");
						mDb.update("ZBOOK_INDEX", cv27, "Z_PK=28", null);
			
						ContentValues cv28 = new ContentValues();
						cv28.put("Z_DISPLAY_SHORTNAME", "Jl");
						cv28.put("Z_DISPLAY_SHORTNAME_ENG", "Jl");
						mDb.update("ZBOOK_INDEX", cv28, "Z_PK=29", null);
			
						ContentValues cv29 = new ContentValues();
						cv29.put("Z_DISPLAY_SHORTNAME", "Am");
						cv29.put("Z_DISPLAY_SHORTNAME_ENG", "Am");
						mDb.update("ZBOOK_INDEX", cv29, "Z_PK=30", null);
			
						ContentValues cv30 = new ContentValues();
						cv30.put("Z_DISPLAY_SHORTNAME", "Ob");
						cv30.put("Z_DISPLAY_SHORTNAME_ENG", "Ob");
						mDb.update("ZBOOK_INDEX", cv30, "Z_PK=31", null);
			
						ContentValues cv31 = new ContentValues();
						cv31.put("Z_DISPLAY_SHORTNAME", "Jn");
						cv31.put("Z_DISPLAY_SHORTNAME_ENG", "Jn");
						mDb.update("ZBOOK_INDEX", cv31, "Z_PK=32", null);
			
						ContentValues cv32 = new ContentValues();
						cv32.put("Z_DISPLAY_SHORTNAME", "Mc");
						cv32.put("Z_DISPLAY_SHORTNAME_ENG", "Mc");
						mDb.update("ZBOOK_INDEX", cv32, "Z_PK=33", null);
			
						ContentValues cv33 = new ContentValues();
						cv33.put("Z_DISPLAY_SHORTNAME", "Na");
						cv33.put("Z_DISPLAY_SHORTNAME_ENG", "Na");
						mDb.update("ZBOOK_INDEX", cv33, "Z_PK=34", null);
			
						ContentValues cv34 = new ContentValues();
						cv34.put("Z_DISPLAY_SHORTNAME", "Hk");
						cv34.put("Z_DISPLAY_SHORTNAME_ENG", "Hk");
						mDb.update("ZBOOK_INDEX", cv34, "Z_PK=35", null);
			
						ContentValues cv35 = new ContentValues();
						cv35.put("Z_DISPLAY_SHORTNAME", "Zp");
						cv35.put("Z_DISPLAY_SHORTNAME_ENG", "Zp");
						mDb.update("ZBOOK_INDEX", cv35, "Z_PK=36", null);
			
						ContentValues cv36 = new ContentValues();
						cv36.put("Z_DISPLAY_SHORTNAME", "Hg");
						cv36.put("Z_DISPLAY_SHORTNAME_ENG", "Hg");
						mDb.update("ZBOOK_INDEX", cv36, "Z_PK=37", null);
			
						ContentValues cv37 = new ContentValues();
						cv37.put("Z_DISPLAY_SHORTNAME", "Zc");
						cv37.put("Z_DISPLAY_SHORTNAME_ENG", "Zc");
						mDb.update("ZBOOK_INDEX", cv37, "Z_PK=38", null);
			
						ContentValues cv38 = new ContentValues();
						cv38.put("Z_DISPLAY_SHORTNAME", "Ml");
						cv38.put("Z_DISPLAY_SHORTNAME_ENG", "Ml");
						mDb.update("ZBOOK_INDEX", cv38, "Z_PK=39", null);
			
						ContentValues cv39 = new ContentValues();
						cv39.put("Z_DISPLAY_SHORTNAME", "Mt");
						cv39.put("Z_DISPLAY_SHORTNAME_ENG", "Mt");
						mDb.update("ZBOOK_INDEX", cv39, "Z_PK=40", null);
			
						ContentValues cv40 = new ContentValues();
						cv40.put("Z_DISPLAY_SHORTNAME", "Mr");
						cv40.put("Z_DISPLAY_SHORTNAME_ENG", "Mr");
						mDb.update("ZBOOK_INDEX", cv40, "Z_PK=41", null);
			
						ContentValues cv41 = new ContentValues();
						cv41.put("Z_DISPLAY_SHORTNAME", "Lk");
						cv41.put("Z_DISPLAY_SHORTNAME_ENG", "Lk");
						mDb.update("ZBOOK_INDEX", cv41, "Z_PK=42", null);
			
						ContentValues cv42 = new ContentValues();
						cv42.put("Z_DISPLAY_SHORTNAME", "Jh");
						cv42.put("Z_DISPLAY_SHORTNAME_ENG", "Jh");
						mDb.update("ZBOOK_INDEX", cv42, "Z_PK=43", null);
			
						ContentValues cv43 = new ContentValues();
						cv43.put("Z_DISPLAY_SHORTNAME", "Ac");
						cv43.put("Z_DISPLAY_SHORTNAME_ENG", "Ac");
						mDb.update("ZBOOK_INDEX", cv43, "Z_PK=44", null);
			
						ContentValues cv44 = new ContentValues();
						cv44.put("Z_DISPLAY_SHORTNAME", "Rm");
						cv44.put("Z_DISPLAY_SHORTNAME_ENG", "Rm");
						mDb.update("ZBOOK_INDEX", cv44, "Z_PK=45", null);
			
						ContentValues cv45 = new ContentValues();
						cv45.put("Z_DISPLAY_SHORTNAME", "1Cr");
						cv45.put("Z_DISPLAY_SHORTNAME_ENG", "1Cr");
						mDb.update("ZBOOK_INDEX", cv45, "Z_PK=46", null);
			
						ContentValues cv46 = new ContentValues();
						cv46.put("Z_DISPLAY_SHORTNAME", "2Cr");
						cv46.put("Z_DISPLAY_SHORTNAME_ENG", "2Cr");
						mDb.update("ZBOOK_INDEX", cv46, "Z_PK=47", null);
			
						ContentValues cv47 = new ContentValues();
						cv47.put("Z_DISPLAY_SHORTNAME", "Gl");
						cv47.put("Z_DISPLAY_SHORTNAME_ENG", "Gl");
						mDb.update("ZBOOK_INDEX", cv47, "Z_PK=48", null);
			
						ContentValues cv48 = new ContentValues();
						cv48.put("Z_DISPLAY_SHORTNAME", "Ep");
						cv48.put("Z_DISPLAY_SHORTNAME_ENG", "Ep");
						mDb.update("ZBOOK_INDEX", cv48, "Z_PK=49", null);
			
						ContentValues cv49 = new ContentValues();
						cv49.put("Z_DISPLAY_SHORTNAME", "Ph");
						cv49.put("Z_DISPLAY_SHORTNAME_ENG", "Ph");
						mDb.update("ZBOOK_INDEX", cv49, "Z_PK=50", null);
			
						ContentValues cv50 = new ContentValues();
						cv50.put("Z_DISPLAY_SHORTNAME", "Cl");
						cv50.put("Z_DISPLAY_SHORTNAME_ENG", "Cl");
						mDb.update("ZBOOK_INDEX", cv50, "Z_PK=51", null);
			
						ContentValues cv51 = new ContentValues();
						cv51.put("Z_DISPLAY_SHORTNAME", "1Th");
						cv51.put("Z_DISPLAY_SHORTNAME_ENG", "1Th");
						mDb.update("ZBOOK_INDEX", cv51, "Z_PK=52", null);
			
						ContentValues cv52 = new ContentValues();
						cv52.put("Z_DISPLAY_SHORTNAME", "2Th");
						cv52.put("Z_DISPLAY_SHORTNAME_ENG", "2Th");
						mDb.update("ZBOOK_INDEX", cv52, "Z_PK=53", null);
			
						ContentValues cv53 = new ContentValues();
						cv53.put("Z_DISPLAY_SHORTNAME", "1Tm");
						cv53.put("Z_DISPLAY_SHORTNAME_ENG", "1Tm");
						mDb.update("ZBOOK_INDEX", cv53, "Z_PK=54", null);
			
						ContentValues cv54 = new ContentValues();
						cv54.put("Z_DISPLAY_SHORTNAME", "2Tm");
						cv54.put("Z_DISPLAY_SHORTNAME_ENG", "2Tm");
						mDb.update("ZBOOK_INDEX", cv54, "Z_PK=55", null);
			
						ContentValues cv55 = new ContentValues();
						cv55.put("Z_DISPLAY_SHORTNAME", "Tt");
						cv55.put("Z_DISPLAY_SHORTNAME_ENG", "Tt");
						mDb.update("ZBOOK_INDEX", cv55, "Z_PK=56", null);
			
						ContentValues cv56 = new ContentValues();
						cv56.put("Z_DISPLAY_SHORTNAME", "Pl");
						cv56.put("Z_DISPLAY_SHORTNAME_ENG", "Pl");
						mDb.update("ZBOOK_INDEX", cv56, "Z_PK=57", null);
			
						ContentValues cv57 = new ContentValues();
						cv57.put("Z_DISPLAY_SHORTNAME", "Hb");
						cv57.put("Z_DISPLAY_SHORTNAME_ENG", "Hb");
						mDb.update("ZBOOK_INDEX", cv57, "Z_PK=58", null);
			
						ContentValues cv58 = new ContentValues();
						cv58.put("Z_DISPLAY_SHORTNAME", "Jm");
						cv58.put("Z_DISPLAY_SHORTNAME_ENG", "Jm");
						mDb.update("ZBOOK_INDEX", cv58, "Z_PK=59", null);
			
						ContentValues cv59 = new ContentValues();
						cv59.put("Z_DISPLAY_SHORTNAME", "1Pt");
						cv59.put("Z_DISPLAY_SHORTNAME_ENG", "1Pt");
						mDb.update("ZBOOK_INDEX", cv59, "Z_PK=60", null);
			
						ContentValues cv60 = new ContentValues();
						cv60.put("Z_DISPLAY_SHORTNAME", "2Pt");
						cv60.put("Z_DISPLAY_SHORTNAME_ENG", "2Pt");
						mDb.update("ZBOOK_INDEX", cv60, "Z_PK=61", null);
			
						ContentValues cv61 = new ContentValues();
						cv61.put("Z_DISPLAY_SHORTNAME", "1Jh");
						cv61.put("Z_DISPLAY_SHORTNAME_ENG", "1Jh");
						mDb.update("ZBOOK_INDEX", cv61, "Z_PK=62", null);
			
						ContentValues cv62 = new ContentValues();
						cv62.put("Z_DISPLAY_SHORTNAME", "2Jh");
						cv62.put("Z_DISPLAY_SHORTNAME_ENG", "2Jh");
						mDb.update("ZBOOK_INDEX", cv62, "Z_PK=63", null);
			
						ContentValues cv63 = new ContentValues();
						cv63.put("Z_DISPLAY_SHORTNAME", "3Jh");
						cv63.put("Z_DISPLAY_SHORTNAME_ENG", "3Jh");
						mDb.update("ZBOOK_INDEX", cv63, "Z_PK=64", null);
			
						ContentValues cv64 = new ContentValues();
						cv64.put("Z_DISPLAY_SHORTNAME", "Jd");
						cv64.put("Z_DISPLAY_SHORTNAME_ENG", "Jd");
						mDb.update("ZBOOK_INDEX", cv64, "Z_PK=65", null);
			
						ContentValues cv65 = new ContentValues();
						cv65.put("Z_DISPLAY_SHORTNAME", "Rv");
						cv65.put("Z_DISPLAY_SHORTNAME_ENG", "Rv");
						mDb.update("ZBOOK_INDEX", cv65, "Z_PK=66", null);
						
					} catch (Exception e) {
						Log.d(TAG, "upgrade12 error=" + e.toString());
					}
					version = 12;
					hasupgrade = true;
				}
				
				if (version < 13) {
					// add english display shortname column
					try {
						// If step 12 reached its second ALTER during this same call, this column
						// already exists, so this ALTER fails, is logged, and the step still
						// completes. It does add the column when step 12's block stopped before
						// that ALTER.
						String columnsql = "ALTER table ZBOOK_INDEX ADD COLUMN Z_DISPLAY_SHORTNAME_ENG TEXT";
						mDb.execSQL(columnsql);
					} catch (Exception e) {
						Log.d(TAG, "upgrade13 error=" + e.toString());
					}
					
					version = 13;
					hasupgrade = true;
				}

		    	// Runs only if at least one step ran. The final version is written to every
		    	// Z_SETTING row, then the handle is closed and replaced with a writable one from
		    	// the helper. After an upgrade, mDb is therefore writable whatever mode open used.
		    	if (hasupgrade){
		    		// store the new version and reopen the database
	    			Log.d(TAG,"reopen row");
	    			update_version(version);
		    		mDb.close();
		    		mDb = mDbHelper.getWritableDatabase();
		    		// Reruns the Z_SETTING select from the start of this method on the new handle
		    		// and closes the cursor without reading it.
		    		mDb.rawQuery(sql, null).close();
		    	}
				
			} catch (SQLException mSQLException) {
				Log.e(TAG, "Z_SETTING >>" + mSQLException.toString());
				throw mSQLException;
			}
		}
	// get setting
	public Cursor getSetting() {
		try {

			// Returns only the settings row whose Z_PK is 1. The caller must close the cursor and
			// check that it has a row before reading it.
			String sql = "SELECT * FROM Z_SETTING WHERE Z_PK='1'";

			Cursor mCur = mDb.rawQuery(sql, null);

			return mCur;

		} catch (SQLException mSQLException) {
			Log.e(TAG, "Z_SETTING >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	
	// update setting
	public void UpdateSetting(String field_value) {
			try {
				
				// field_value is placed verbatim as the SET clause. For example, "always_on = 0"
				// produces UPDATE Z_SETTING SET always_on = 0 WHERE Z_PK='1', so the caller must
				// pass complete assignment text for existing columns.
				String sql = "UPDATE Z_SETTING SET "+ field_value +" WHERE Z_PK='1'";

				mDb.execSQL(sql);

			} catch (SQLException mSQLException) {
				Log.e(TAG, "getBookChapter >>" + mSQLException.toString());
				throw mSQLException;
			}
		}
	
	public Cursor getrecord(String sql) {
		try {

			// Runs the caller's SQL exactly as given, with no bound arguments, and logs it first.
			// The returned cursor belongs to the caller.
			Log.d(TAG, "getsetting=" + sql);

			Cursor mCur = mDb.rawQuery(sql, null);
			return mCur;

		} catch (SQLException mSQLException) {
			Log.e(TAG, "getrecord >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	
	public boolean deleterecord(String tbl, String con, String... args) {
		try {
			// args bind to the ? placeholders in con. The result is true only when at least one
			// row was removed, so deleting nothing returns false rather than throwing. A null con
			// removes every row of the table.
			return mDb.delete(tbl, con, args) > 0;
		} catch (SQLException mSQLException) {
			Log.e(TAG, "deleterecord >>" + mSQLException.toString());
			throw mSQLException;
		}
	}
	public long addnew(String tbl, ContentValues cv) {
		try {
			// Returns the new row id, or -1 when SQLiteDatabase.insert reports a failure it does
			// not throw.
			return mDb.insert(tbl, null, cv);
		} catch (SQLException mSQLException) {
			Log.e(TAG, "addnew >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	public long updaterow(String tbl, String con, ContentValues cv, String... args) {
		try {
			// Returns the number of rows changed, widened from int to long. A zero means con
			// matched nothing.
			return mDb.update(tbl, cv, con, args);
		} catch (SQLException mSQLException) {
			Log.e(TAG, "updaterow >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	public int getMaxChapter(String short_name) {
		try {
			int max = 1;
			
			// MAX without GROUP BY always yields exactly one row, so moveToNext succeeds even for
			// an unknown short name. The initial 1 is kept only if the cursor returns no row at
			// all.
			String sql = "SELECT MAX(ZCHAPTER) AS MAXCHAPTER FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? order by ZSECTION";
			Cursor mCur = mDb.rawQuery(sql, new String[]{String.valueOf(short_name)});
			
			if (mCur.moveToNext()) {
				max = mCur.getInt(mCur.getColumnIndex("MAXCHAPTER"));

			}
			mCur.close();


			return max;

		} catch (SQLException mSQLException) {
			Log.e(TAG, "getBookContent >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

	public int getMaxSection(String short_name,Integer chapter) {
		try {
			int max = 1;
			
			// Works like getMaxChapter but within one chapter. The chapter is concatenated into
			// the SQL, so a null chapter gives ZCHAPTER=null, and the aggregate row then holds a
			// NULL maximum.
			String sql = "SELECT MAX(ZSECTION) AS MAXSECTION FROM ZBOOK_CONTENT WHERE ZSHORTNAME=? AND ZCHAPTER="+chapter;
			Cursor mCur = mDb.rawQuery(sql, new String[]{String.valueOf(short_name)});
			
			if (mCur.moveToNext()) {
				max = mCur.getInt(mCur.getColumnIndex("MAXSECTION"));

			}
			mCur.close();


			return max;

		} catch (SQLException mSQLException) {
			Log.e(TAG, "getBookContent >>" + mSQLException.toString());
			throw mSQLException;
		}
	}

public String getBookName(String short_name) {
	try {
		String name="";
		
		// Reads the book name from the content table rather than the index. Only the first
		// distinct ZINDEX_NAME is returned, and the result is an empty string when the short name
		// has no rows.
		String sql = "SELECT DISTINCT(ZINDEX_NAME) FROM ZBOOK_CONTENT WHERE ZSHORTNAME=?";
		Cursor mCur = mDb.rawQuery(sql, new String[]{String.valueOf(short_name)});
		
		if (mCur.moveToNext()) {
			name = mCur.getString(mCur.getColumnIndex("ZINDEX_NAME"));

		}
		mCur.close();


		return name;

	} catch (SQLException mSQLException) {
		Log.e(TAG, "getBookContent >>" + mSQLException.toString());
		throw mSQLException;
	}
}

public String getBookName_Eng(String short_name) {
	try {
		String name="";
		
		// Takes the English name from ZBOOK_INDEX. If several distinct values exist for one short
		// name, only the first is returned; if none exist, the result is an empty string.
		String sql = "SELECT DISTINCT(ZNAME_ENG) FROM ZBOOK_INDEX WHERE ZSHORTNAME=?";
		Cursor mCur = mDb.rawQuery(sql, new String[]{String.valueOf(short_name)});
		
		if (mCur.moveToNext()) {
			name = mCur.getString(mCur.getColumnIndex("ZNAME_ENG"));

		}
		mCur.close();


		return name;

	} catch (SQLException mSQLException) {
		Log.e(TAG, "getBookContent >>" + mSQLException.toString());
		throw mSQLException;
	}
}


}
