package com.bridenia.prothomalo.collection

/**
 * Fragment argument keys shared by the screens that open a collection and the screens that read
 * it.
 */
object ArgumentKeys {

    /** Slug of the collection a CollectionFragment (or its detail screen) shows. */
    fun collectionSlugKey(): String = "collections-slug"
}
