/*
 * Room database holding the watch-history table, plus its DAO. The static db field is assigned at
 * application start and read by callers after that.
 */
package app.database;

import androidx.room.*;

import com.mibenex.tv.model.history.HistoryEntity;

import java.util.List;

@Database(entities = HistoryEntity.class, version = 1, exportSchema = false)
public abstract class DatabaseHolder extends RoomDatabase {
    public static DatabaseHolder db;

    public abstract HistoryDao historyDao();

    @Dao
    public interface HistoryDao {
        /**
         * Newest first by the time column; getWithLimit applies the same order before cutting the
         * list.
         */
        @Query("SELECT * FROM history ORDER BY time DESC")
        List<HistoryEntity> getAll();

        @Query("SELECT * FROM history WHERE vod_id = :vodId")
        HistoryEntity findByVodId(int vodId);

        @Query("SELECT * FROM history ORDER BY time DESC LIMIT :limit")
        List<HistoryEntity> getWithLimit(int limit);

        @Query("DELETE FROM history WHERE vod_id = :id")
        void deleteById(int id);

        /**
         * REPLACE makes a re-insert of an existing vod_id, the primary key, overwrite the earlier
         * row, so each video keeps a single history entry.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        void insert(HistoryEntity... history);

        @Update
        void update(HistoryEntity history);
    }
}
