/*
 * Stores and reads VideoEntity rows in the `videos` table for the VideoDao interface, using Room's
 * SQLite helpers. Writes go through three entity adapters and five shared statements, all built
 * once in the constructor against one RoomDatabase. Each write runs on Room's coroutine executor
 * inside its own transaction. Reads either return a Flow from CoroutinesRoom.createFlow, which
 * runs its query again whenever Room reports a change to `videos`, or run once through
 * CoroutinesRoom.execute and return a single value. Booleans are stored as 1 or 0, and nullable
 * columns are bound and read with explicit null checks, so a change to the columns must be
 * repeated in every bind and read block.
 */
package com.dorvitia.data.database

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Implements VideoDao over the one RoomDatabase passed to the constructor. Every field below is
 * assigned once in init and shared by all calls. Concurrent callers therefore use the same
 * adapters and statements, and Room's acquire and release keep two threads from using one compiled
 * statement at the same moment.
 */
@Suppress("UNCHECKED_CAST")
public class VideoDao_Impl(
  __db: RoomDatabase,
) : VideoDao {
  /**
   * Database that owns the connection, the transactions and the change tracking that every
   * adapter, statement and Flow in this class is tied to.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole entity. Its bind order must match the nine placeholders in its query text, or
   * values land in the wrong columns.
   */
  private val __insertionAdapterOfVideoEntity: EntityInsertionAdapter<VideoEntity>

  /**
   * Deletes by primary key only, so every other field of the entity passed in is ignored.
   */
  private val __deletionAdapterOfVideoEntity: EntityDeletionOrUpdateAdapter<VideoEntity>

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private val __updateAdapterOfVideoEntity: EntityDeletionOrUpdateAdapter<VideoEntity>

  /**
   * Each SharedSQLiteStatement here holds one fixed SQL string. The string is compiled when the
   * statement is acquired, not in init, and every acquire below is paired with a release in a
   * finally block so the compiled statement can be reused.
   */
  private val __preparedStmtOfSetFavorite: SharedSQLiteStatement

  private val __preparedStmtOfDeleteVideoById: SharedSQLiteStatement

  /**
   * Removes every row whose isFavorite is exactly 0. Rows written by this class only ever hold 0
   * or 1 in that column.
   */
  private val __preparedStmtOfDeleteAllNonFavorites: SharedSQLiteStatement

  /**
   * The SQL for this statement takes lastPlayed before lastPosition, which is the reverse of the
   * parameter order of updatePlaybackPosition.
   */
  private val __preparedStmtOfUpdatePlaybackPosition: SharedSQLiteStatement

  private val __preparedStmtOfUpdateDuration: SharedSQLiteStatement

  init {
    this.__db = __db
    // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. An entity built
    // with id 0 is added as a new row, while one with id 7 replaces any existing row 7 because of
    // OR REPLACE.
    this.__insertionAdapterOfVideoEntity = object : EntityInsertionAdapter<VideoEntity>(__db) {
      public override fun createQuery(): String =
          "INSERT OR REPLACE INTO `videos` (`id`,`name`,`url`,`dateAdded`,`lastPlayed`,`lastPosition`,`duration`,`thumbnailUrl`,`isFavorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      public override fun bind(statement: SupportSQLiteStatement, entity: VideoEntity) {
        // Placeholder 1 always receives the id, even for new rows. The nullif in the SQL decides
        // whether that value is kept.
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
        statement.bindString(3, entity.url)
        statement.bindLong(4, entity.dateAdded)
        // A null lastPlayed is stored as SQL NULL, which getRecentVideos relies on to leave out
        // videos that have never been played.
        if (entity.lastPlayed == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.lastPlayed)
        }
        statement.bindLong(6, entity.lastPosition)
        statement.bindLong(7, entity.duration)
        if (entity.thumbnailUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.thumbnailUrl)
        }
        // true is stored as 1 and false as 0, the exact values that getFavorites and
        // deleteAllNonFavorites filter on.
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(9, _tmp.toLong())
      }
    }
    this.__deletionAdapterOfVideoEntity = object : EntityDeletionOrUpdateAdapter<VideoEntity>(__db)
        {
      public override fun createQuery(): String = "DELETE FROM `videos` WHERE `id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: VideoEntity) {
        statement.bindLong(1, entity.id)
      }
    }
    // UPDATE OR ABORT matches the row by the entity's id (placeholder 10) and overwrites all nine
    // columns. If no row has that id, nothing changes. A constraint violation throws, and the
    // enclosing transaction rolls back.
    this.__updateAdapterOfVideoEntity = object : EntityDeletionOrUpdateAdapter<VideoEntity>(__db) {
      public override fun createQuery(): String =
          "UPDATE OR ABORT `videos` SET `id` = ?,`name` = ?,`url` = ?,`dateAdded` = ?,`lastPlayed` = ?,`lastPosition` = ?,`duration` = ?,`thumbnailUrl` = ?,`isFavorite` = ? WHERE `id` = ?"

      public override fun bind(statement: SupportSQLiteStatement, entity: VideoEntity) {
        statement.bindLong(1, entity.id)
        statement.bindString(2, entity.name)
        statement.bindString(3, entity.url)
        statement.bindLong(4, entity.dateAdded)
        if (entity.lastPlayed == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, entity.lastPlayed)
        }
        statement.bindLong(6, entity.lastPosition)
        statement.bindLong(7, entity.duration)
        if (entity.thumbnailUrl == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, entity.thumbnailUrl)
        }
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        // entity.id is bound both to the SET list (placeholder 1) and to the WHERE clause, so this
        // adapter can never change a row's id.
        statement.bindLong(10, entity.id)
      }
    }
    this.__preparedStmtOfSetFavorite = object : SharedSQLiteStatement(__db) {
      // Placeholder 1 takes 1 or 0 for the flag and placeholder 2 takes the row id. If no row
      // matches, nothing changes.
      public override fun createQuery(): String = "UPDATE videos SET isFavorite = ? WHERE id = ?"
    }
    this.__preparedStmtOfDeleteVideoById = object : SharedSQLiteStatement(__db) {
      // Deletes by id without needing a full entity. An id with no row removes nothing.
      public override fun createQuery(): String = "DELETE FROM videos WHERE id = ?"
    }
    this.__preparedStmtOfDeleteAllNonFavorites = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM videos WHERE isFavorite = 0"
    }
    this.__preparedStmtOfUpdatePlaybackPosition = object : SharedSQLiteStatement(__db) {
      // Placeholder 1 is lastPlayed, 2 is lastPosition and 3 is the row id.
      public override fun createQuery(): String =
          "UPDATE videos SET lastPlayed = ?, lastPosition = ? WHERE id = ?"
    }
    this.__preparedStmtOfUpdateDuration = object : SharedSQLiteStatement(__db) {
      // Changes only the duration column of one row, leaving playback fields and the favorite flag
      // as they were.
      public override fun createQuery(): String = "UPDATE videos SET duration = ? WHERE id = ?"
    }
  }

  /**
   * Passing true runs the callable on Room's transaction dispatcher. The returned Long is the row
   * id of the written row; for example, an entity with id 0 comes back with the id SQLite just
   * assigned.
   */
  public override suspend fun insertVideo(video: VideoEntity): Long = CoroutinesRoom.execute(__db,
      true, object : Callable<Long> {
    public override fun call(): Long {
      // The commit happens only if setTransactionSuccessful runs before endTransaction. If the
      // insert throws, that call is skipped and endTransaction rolls the work back.
      __db.beginTransaction()
      try {
        val _result: Long = __insertionAdapterOfVideoEntity.insertAndReturnId(video)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * handle reports how many rows changed, but that count is dropped here, so a caller cannot tell
   * whether a row with that id existed.
   */
  public override suspend fun updateVideo(video: VideoEntity): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __updateAdapterOfVideoEntity.handle(video)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Only the entity's id decides which row goes. Deleting an id that has no row ends quietly with
   * nothing removed.
   */
  public override suspend fun deleteVideo(video: VideoEntity): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __deletionAdapterOfVideoEntity.handle(video)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Does the same delete as deleteVideo but takes the id directly.
   */
  public override suspend fun deleteVideoById(id: Long): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // The statement is acquired and bound before the outer try. The outer finally then returns
      // it even if the transaction throws. Each call binds fresh values over whatever the previous
      // user left.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteVideoById.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteVideoById.release(_stmt)
      }
    }
  })

  /**
   * Removes every non-favorite row in one statement. After the commit, any open Flow from this
   * class sees the change to `videos` and emits a fresh list.
   */
  public override suspend fun deleteAllNonFavorites(): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteAllNonFavorites.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteAllNonFavorites.release(_stmt)
      }
    }
  })

  /**
   * Emits all rows, newest dateAdded first, and emits again after every committed change to
   * `videos`.
   */
  public override fun getAllVideos(): Flow<List<VideoEntity>> {
    val _sql: String = "SELECT * FROM videos ORDER BY dateAdded DESC"
    // The query object is acquired once per Flow and reused on every re-run of call, so it cannot
    // be released after the first run. The finalize method below returns it to Room's pool when
    // the callable is garbage collected.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // false means the read is not wrapped in a transaction. arrayOf("videos") names the table
    // whose invalidation triggers a new run of call.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("videos"), object : Callable<List<VideoEntity>> {
      public override fun call(): List<VideoEntity> {
        // use closes the cursor even if mapping a row throws.
        __db.query(_statement).use { _cursor ->
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfDateAdded: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded")
          val _cursorIndexOfLastPlayed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed")
          val _cursorIndexOfLastPosition: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPosition")
          val _cursorIndexOfDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "duration")
          val _cursorIndexOfThumbnailUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl")
          val _cursorIndexOfIsFavorite: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite")
          // getCount sizes the list up front. An empty table yields an empty list, not null.
          val _result: MutableList<VideoEntity> = ArrayList<VideoEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: VideoEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpUrl: String
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            val _tmpDateAdded: Long
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded)
            val _tmpLastPlayed: Long?
            if (_cursor.isNull(_cursorIndexOfLastPlayed)) {
              _tmpLastPlayed = null
            } else {
              _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed)
            }
            val _tmpLastPosition: Long
            _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition)
            val _tmpDuration: Long
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration)
            val _tmpThumbnailUrl: String?
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl)
            }
            val _tmpIsFavorite: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite)
            // Any nonzero stored value reads as true: 1 gives true, 0 gives false.
            _tmpIsFavorite = _tmp != 0
            // The arguments are positional, so their order must match VideoEntity's constructor
            // parameters.
            _item = VideoEntity(_tmpId,_tmpName,_tmpUrl,_tmpDateAdded,_tmpLastPlayed,_tmpLastPosition,_tmpDuration,_tmpThumbnailUrl,_tmpIsFavorite)
            _result.add(_item)
          }
          return _result
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Lists only rows with isFavorite = 1, newest dateAdded first. A setFavorite call re-runs this
   * query and moves the row in or out of the list.
   */
  public override fun getFavorites(): Flow<List<VideoEntity>> {
    val _sql: String = "SELECT * FROM videos WHERE isFavorite = 1 ORDER BY dateAdded DESC"
    // Like the other Flows, this one keeps its query object for its whole life and releases it
    // only in finalize.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("videos"), object : Callable<List<VideoEntity>> {
      public override fun call(): List<VideoEntity> {
        __db.query(_statement).use { _cursor ->
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfDateAdded: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded")
          val _cursorIndexOfLastPlayed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed")
          val _cursorIndexOfLastPosition: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPosition")
          val _cursorIndexOfDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "duration")
          val _cursorIndexOfThumbnailUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl")
          val _cursorIndexOfIsFavorite: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite")
          val _result: MutableList<VideoEntity> = ArrayList<VideoEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: VideoEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpUrl: String
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            val _tmpDateAdded: Long
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded)
            val _tmpLastPlayed: Long?
            if (_cursor.isNull(_cursorIndexOfLastPlayed)) {
              _tmpLastPlayed = null
            } else {
              _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed)
            }
            val _tmpLastPosition: Long
            _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition)
            val _tmpDuration: Long
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration)
            val _tmpThumbnailUrl: String?
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl)
            }
            val _tmpIsFavorite: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite)
            _tmpIsFavorite = _tmp != 0
            _item = VideoEntity(_tmpId,_tmpName,_tmpUrl,_tmpDateAdded,_tmpLastPlayed,_tmpLastPosition,_tmpDuration,_tmpThumbnailUrl,_tmpIsFavorite)
            _result.add(_item)
          }
          return _result
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Lists at most 10 rows that have a lastPlayed value, most recently played first. A video enters
   * this list once updatePlaybackPosition or an update with a non-null lastPlayed sets that
   * column.
   */
  public override fun getRecentVideos(): Flow<List<VideoEntity>> {
    val _sql: String =
        "SELECT * FROM videos WHERE lastPlayed IS NOT NULL ORDER BY lastPlayed DESC LIMIT 10"
    // Row mapping here is the same as in getAllVideos. Only the SQL filter and order differ.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("videos"), object : Callable<List<VideoEntity>> {
      public override fun call(): List<VideoEntity> {
        __db.query(_statement).use { _cursor ->
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfDateAdded: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded")
          val _cursorIndexOfLastPlayed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed")
          val _cursorIndexOfLastPosition: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPosition")
          val _cursorIndexOfDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "duration")
          val _cursorIndexOfThumbnailUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl")
          val _cursorIndexOfIsFavorite: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite")
          val _result: MutableList<VideoEntity> = ArrayList<VideoEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: VideoEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpUrl: String
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            val _tmpDateAdded: Long
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded)
            val _tmpLastPlayed: Long?
            if (_cursor.isNull(_cursorIndexOfLastPlayed)) {
              _tmpLastPlayed = null
            } else {
              _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed)
            }
            val _tmpLastPosition: Long
            _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition)
            val _tmpDuration: Long
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration)
            val _tmpThumbnailUrl: String?
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl)
            }
            val _tmpIsFavorite: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite)
            _tmpIsFavorite = _tmp != 0
            _item = VideoEntity(_tmpId,_tmpName,_tmpUrl,_tmpDateAdded,_tmpLastPlayed,_tmpLastPosition,_tmpDuration,_tmpThumbnailUrl,_tmpIsFavorite)
            _result.add(_item)
          }
          return _result
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Does a substring match on name or url: query "cat" matches a name "Concat.mp4", because SQLite
   * LIKE ignores ASCII case by default. An empty query builds the pattern '%%', which matches
   * every row. A % or _ typed into query acts as a LIKE wildcard. No ORDER BY is given, so row
   * order is whatever SQLite returns.
   */
  public override fun searchVideos(query: String): Flow<List<VideoEntity>> {
    val _sql: String =
        "SELECT * FROM videos WHERE name LIKE '%' || ? || '%' OR url LIKE '%' || ? || '%'"
    // The two placeholders both receive the same query string. They are bound once, before the
    // Flow exists, so every re-run searches for that same string.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, query)
    _argIndex = 2
    _statement.bindString(_argIndex, query)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("videos"), object : Callable<List<VideoEntity>> {
      public override fun call(): List<VideoEntity> {
        __db.query(_statement).use { _cursor ->
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "url")
          val _cursorIndexOfDateAdded: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded")
          val _cursorIndexOfLastPlayed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed")
          val _cursorIndexOfLastPosition: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPosition")
          val _cursorIndexOfDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "duration")
          val _cursorIndexOfThumbnailUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl")
          val _cursorIndexOfIsFavorite: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite")
          val _result: MutableList<VideoEntity> = ArrayList<VideoEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: VideoEntity
            val _tmpId: Long
            _tmpId = _cursor.getLong(_cursorIndexOfId)
            val _tmpName: String
            _tmpName = _cursor.getString(_cursorIndexOfName)
            val _tmpUrl: String
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
            val _tmpDateAdded: Long
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded)
            val _tmpLastPlayed: Long?
            if (_cursor.isNull(_cursorIndexOfLastPlayed)) {
              _tmpLastPlayed = null
            } else {
              _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed)
            }
            val _tmpLastPosition: Long
            _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition)
            val _tmpDuration: Long
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration)
            val _tmpThumbnailUrl: String?
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl)
            }
            val _tmpIsFavorite: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsFavorite)
            _tmpIsFavorite = _tmp != 0
            _item = VideoEntity(_tmpId,_tmpName,_tmpUrl,_tmpDateAdded,_tmpLastPlayed,_tmpLastPosition,_tmpDuration,_tmpThumbnailUrl,_tmpIsFavorite)
            _result.add(_item)
          }
          return _result
        }
      }

      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Runs once, not as a Flow, and returns null when no row has this id.
   */
  public override suspend fun getVideoById(id: Long): VideoEntity? {
    val _sql: String = "SELECT * FROM videos WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id)
    // The signal is handed to CoroutinesRoom.execute together with the callable.
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<VideoEntity?> {
      public override fun call(): VideoEntity? {
        try {
          __db.query(_statement).use { _cursor ->
            val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "url")
            val _cursorIndexOfDateAdded: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded")
            val _cursorIndexOfLastPlayed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed")
            val _cursorIndexOfLastPosition: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPosition")
            val _cursorIndexOfDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "duration")
            val _cursorIndexOfThumbnailUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl")
            val _cursorIndexOfIsFavorite: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite")
            val _result: VideoEntity?
            if (_cursor.moveToFirst()) {
              val _tmpId: Long
              _tmpId = _cursor.getLong(_cursorIndexOfId)
              val _tmpName: String
              _tmpName = _cursor.getString(_cursorIndexOfName)
              val _tmpUrl: String
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
              val _tmpDateAdded: Long
              _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded)
              val _tmpLastPlayed: Long?
              if (_cursor.isNull(_cursorIndexOfLastPlayed)) {
                _tmpLastPlayed = null
              } else {
                _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed)
              }
              val _tmpLastPosition: Long
              _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition)
              val _tmpDuration: Long
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration)
              val _tmpThumbnailUrl: String?
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl)
              }
              val _tmpIsFavorite: Boolean
              val _tmp: Int
              _tmp = _cursor.getInt(_cursorIndexOfIsFavorite)
              _tmpIsFavorite = _tmp != 0
              _result = VideoEntity(_tmpId,_tmpName,_tmpUrl,_tmpDateAdded,_tmpLastPlayed,_tmpLastPosition,_tmpDuration,_tmpThumbnailUrl,_tmpIsFavorite)
            } else {
              _result = null
            }
            return _result
          }
        } finally {
          // A one-shot query is used only once, so its query object is returned to the pool in
          // finally right after the cursor is read.
          _statement.release()
        }
      }
    })
  }

  /**
   * Matches the url exactly, not with LIKE. If several rows share a url, LIMIT 1 keeps one of
   * them, and with no ORDER BY which one is not defined. Returns null when none match.
   */
  public override suspend fun getVideoByUrl(url: String): VideoEntity? {
    val _sql: String = "SELECT * FROM videos WHERE url = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, url)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<VideoEntity?> {
      public override fun call(): VideoEntity? {
        try {
          __db.query(_statement).use { _cursor ->
            val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "url")
            val _cursorIndexOfDateAdded: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded")
            val _cursorIndexOfLastPlayed: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPlayed")
            val _cursorIndexOfLastPosition: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "lastPosition")
            val _cursorIndexOfDuration: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "duration")
            val _cursorIndexOfThumbnailUrl: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl")
            val _cursorIndexOfIsFavorite: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite")
            val _result: VideoEntity?
            if (_cursor.moveToFirst()) {
              val _tmpId: Long
              _tmpId = _cursor.getLong(_cursorIndexOfId)
              val _tmpName: String
              _tmpName = _cursor.getString(_cursorIndexOfName)
              val _tmpUrl: String
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
              val _tmpDateAdded: Long
              _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded)
              val _tmpLastPlayed: Long?
              if (_cursor.isNull(_cursorIndexOfLastPlayed)) {
                _tmpLastPlayed = null
              } else {
                _tmpLastPlayed = _cursor.getLong(_cursorIndexOfLastPlayed)
              }
              val _tmpLastPosition: Long
              _tmpLastPosition = _cursor.getLong(_cursorIndexOfLastPosition)
              val _tmpDuration: Long
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration)
              val _tmpThumbnailUrl: String?
              if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                _tmpThumbnailUrl = null
              } else {
                _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl)
              }
              val _tmpIsFavorite: Boolean
              val _tmp: Int
              _tmp = _cursor.getInt(_cursorIndexOfIsFavorite)
              _tmpIsFavorite = _tmp != 0
              _result = VideoEntity(_tmpId,_tmpName,_tmpUrl,_tmpDateAdded,_tmpLastPlayed,_tmpLastPosition,_tmpDuration,_tmpThumbnailUrl,_tmpIsFavorite)
            } else {
              _result = null
            }
            return _result
          }
        } finally {
          // Released in finally so the pooled query object goes back even when the cursor read
          // throws.
          _statement.release()
        }
      }
    })
  }

  /**
   * Changes only the favorite flag of one row. The other columns stay as they were, unlike
   * updateVideo, which rewrites the whole row.
   */
  public override suspend fun setFavorite(id: Long, isFavorite: Boolean): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfSetFavorite.acquire()
      var _argIndex: Int = 1
      // The Boolean is turned into 1 or 0 here so the value matches what the insert and update
      // adapters store.
      val _tmp: Int = if (isFavorite) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfSetFavorite.release(_stmt)
      }
    }
  })

  /**
   * Sets lastPlayed to timestamp and lastPosition to position for one row. For example, (5, 90000,
   * t) writes lastPosition 90000 and lastPlayed t to row 5, which also makes that row eligible for
   * getRecentVideos.
   */
  public override suspend fun updatePlaybackPosition(
    id: Long,
    position: Long,
    timestamp: Long,
  ): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdatePlaybackPosition.acquire()
      var _argIndex: Int = 1
      // timestamp is bound first because the SQL lists lastPlayed before lastPosition. Swapping
      // these binds would store each value in the other column.
      _stmt.bindLong(_argIndex, timestamp)
      _argIndex = 2
      _stmt.bindLong(_argIndex, position)
      _argIndex = 3
      _stmt.bindLong(_argIndex, id)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpdatePlaybackPosition.release(_stmt)
      }
    }
  })

  /**
   * Writes one row's duration. An id with no row changes nothing, and no error is raised.
   */
  public override suspend fun updateDuration(id: Long, duration: Long): Unit =
      CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateDuration.acquire()
      var _argIndex: Int = 1
      // duration goes to placeholder 1 and id to placeholder 2, following the order of the SQL
      // text.
      _stmt.bindLong(_argIndex, duration)
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpdateDuration.release(_stmt)
      }
    }
  })

  /**
   * COUNT(*) always returns exactly one row, so an empty table gives 0 from the query itself. The
   * else branch only covers a cursor with no rows.
   */
  public override suspend fun getVideoCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM videos"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<Int> {
      public override fun call(): Int {
        try {
          __db.query(_statement).use { _cursor ->
            val _result: Int
            if (_cursor.moveToFirst()) {
              val _tmp: Int
              // Column 0 is read by position because COUNT(*) yields a single column that has no
              // name to look up.
              _tmp = _cursor.getInt(0)
              _result = _tmp
            } else {
              _result = 0
            }
            return _result
          }
        } finally {
          _statement.release()
        }
      }
    })
  }

  /**
   * getRequiredConverters returns an empty list because every column here is read and written as a
   * Long, a String or an inline 1/0 Boolean, so no converter classes are needed.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
