/*
 * Holds the database file name and a size limit of 52,428,800 (50 × 1024 × 1024).
 */
package unnamed;

public abstract class DatabaseConstants {

    public static String DATABASE_NAME = "MessageInfo.db";
    public static long MAX_DB_SIZE = (50 * 1024 * 1024);

}
