package com.bridenia.prothomalo.collection

/**
 * A topic's collection in a section's tabs: the collection whose slug AppHelper.newTopicFragment
 * puts under ArgumentKeys.collectionSlugKey(), loaded and laid out as CollectionFragment does.
 */
class CollectionFragment2 : CollectionFragment()
