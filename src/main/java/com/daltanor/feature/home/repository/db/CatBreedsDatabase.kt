/*
 * Abstract Room database that holds a fixed database name, exposed to Java as a field.
 */
package com.daltanor.feature.home.repository.db

import androidx.room.RoomDatabase

abstract class CatBreedsDatabase : RoomDatabase() {
    @JvmField
    val databaseName: String = "catbreeds-db"
}
