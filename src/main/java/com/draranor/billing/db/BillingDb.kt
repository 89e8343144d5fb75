/*
 * Keeps one Room BillingDb per process and exposes its StoreDao. The instance is built lazily
 * under double-checked locking on the companion object.
 */
package com.draranor.billing.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.billing2.StoreDao

abstract class BillingDb : RoomDatabase() {
    abstract fun billingDao() : StoreDao

    companion object {

        @Volatile
        private var INSTANCE: BillingDb? = null

        /** The one database of the process, opened on first use. */
        fun getDatabase(context: Context): BillingDb {
            return INSTANCE ?: synchronized(this) {
                // applicationContext is passed so the process-wide instance never holds on to an
                // activity.
                INSTANCE ?: Room.databaseBuilder(context.applicationContext, BillingDb::class.java, "billing_db")
                    .build().also { INSTANCE = it }
            }
        }

    }


}
