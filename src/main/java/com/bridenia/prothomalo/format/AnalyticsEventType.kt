/*
 * Lists analytics record kinds; share tracking in ShareHelper sends EVENT.
 */
package com.bridenia.prothomalo.format

enum class AnalyticsEventType{
    SCREEN, EVENT, CAMPAIGN, USER_PROPERTIES , USER_ID
}
