package com.bridenia.prothomalo.collection

/**
 * A whole collection opened from a feed row, a collection title or a deep link: the collection
 * feed for the slug under ArgumentKeys.collectionSlugKey(), titled with "EXTRA_COLLECTION_NAME".
 */
class CollectionDetailFragment : CollectionFragment() {

    /** One back-stack entry per collection, so opening another collection doesn't bring this one back. */
    override fun getScreenName(): String {
        // The slug makes each name distinct, e.g. the base name followed by " : " and the slug.
        return super.getScreenName() + " : " + arguments?.getString(ArgumentKeys.collectionSlugKey())
    }

    override fun getTitle(): String? {
        // Null when the opener passed no "EXTRA_COLLECTION_NAME".
        return arguments?.getString("EXTRA_COLLECTION_NAME")
    }
}
