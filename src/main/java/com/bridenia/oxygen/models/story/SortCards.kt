/*
 * Orders cards by ascending cardAddedAt for sorting.
 */
package com.bridenia.oxygen.models.story

import java.util.Comparator

class SortCards : Comparator<Card> {
    override fun compare(card1: Card, card2: Card) : Int = card1.cardAddedAt.compareTo(card2.cardAddedAt)
}
