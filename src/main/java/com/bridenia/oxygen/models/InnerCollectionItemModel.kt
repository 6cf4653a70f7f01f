/*
 * Pairs a CollectionItem with an optional CollectionResponse, and can duplicate the pair by
 * writing it to JSON with Gson and parsing it back.
 */
package com.bridenia.oxygen.models

import com.google.gson.Gson
import com.bridenia.oxygen.models.collection.CollectionItem
import com.bridenia.oxygen.models.latest.home.CollectionResponse

class InnerCollectionItemModel {

    var mCollectionItem: CollectionItem
    var mCollectionInnerResponse : CollectionResponse? = null


    constructor(mCollectionItem: CollectionItem, mCollectionInnerResponse: CollectionResponse?) {
        this.mCollectionItem = mCollectionItem
        this.mCollectionInnerResponse = mCollectionInnerResponse
    }


    // Deep copy through a JSON round trip
    fun clone(): InnerCollectionItemModel {
        val jsonString = Gson().toJson(this, InnerCollectionItemModel::class.java)
        // Parsing builds new objects, so editing the copy leaves the source untouched, and a null
        // response stays null.
        return Gson().fromJson(jsonString, InnerCollectionItemModel::class.java)
    }
}
