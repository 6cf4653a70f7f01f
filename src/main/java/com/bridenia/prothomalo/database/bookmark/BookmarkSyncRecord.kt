package com.bridenia.prothomalo.database.bookmark

/**
 * lastSyncTime defaults to 0, so a record never synced still compares as older than any real
 * timestamp.
 */
class BookmarkSyncRecord(var lastSyncTime:Long?=0,
                         var slug:String?=null,
                         var headline:String?=null,
                         var url:String?=null,
                         var imageKey:String?=null,
                         var authorName:String?=null,
                         var sectionName:String?=null,
                         var colorCode:String?=null
                         ){
    /**
     * Declared outside the constructor, so retryCount starts at 0 for every new instance and is
     * never passed in.
     */
    var retryCount:Int=0
}
