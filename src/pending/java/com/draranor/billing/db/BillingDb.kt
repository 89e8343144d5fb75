package com.draranor.billing.db

import androidx.room.RoomDatabase
import app.billing2.StoreDao

abstract class BillingDb : RoomDatabase() {
    abstract fun billingDao() : StoreDao

    companion object {

        /**
         * Volatile so a value written by one thread is seen by every other thread that reads it.
         */
        @Volatile
        private var INSTANCE: BillingDb? = null


    }


}
