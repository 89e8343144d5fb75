/*
 * Maps each billing product type to its short store code string.
 */
package com.draranor.billing.model

enum  class ProductType(val title : String){
    IN_APP("inapp"),
    SUBSCRIPTION("subs")

}
