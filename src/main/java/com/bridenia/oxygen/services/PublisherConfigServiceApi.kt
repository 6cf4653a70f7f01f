/*
 * Retrofit endpoints for publisher-wide configuration and menu groups, neither taking parameters;
 * both paths start with a slash, so they resolve from the host root whatever path the base URL
 * has.
 */
package com.bridenia.oxygen.services

import io.reactivex.Flowable

import com.bridenia.oxygen.models.config.PublisherConfig
import com.bridenia.oxygen.models.config.menugroups.MenuGroups

import retrofit2.http.GET
import retrofit2.http.Headers

interface PublisherConfigServiceApi {
    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("/api/v1/config")
    fun getPublisherConfig(): Flowable< PublisherConfig>

    @Headers("Content-Type: application/json; charset=utf-8")
    @GET("/api/v1/menu-groups")
    fun getMenuGroupsResponse(): Flowable<MenuGroups>
}
